/*
 * REST client that builds one Retrofit RestAdapter for the catalog endpoint, adds French language
 * and JSON accept headers to every request, and offers blocking calls for languages, posters,
 * news, cultures, seeds, subscription and orders. Each call reads the raw response body as a
 * string, parses it with Gson into the matching response type, logs the body and returns the
 * result. Any failure, whether network, HTTP status or malformed JSON, is printed and returned as
 * null, so callers must check for null. The calls block, so they must run off the main thread,
 * where Android forbids network access.
 */
package net.elnelix.evarietes.business.core;

import android.util.Log;

import com.google.gson.Gson;

import dev.yvessoro_toolkit.Utility.Utilities;

import net.elnelix.evarietes.business.interfaces.IProxy;
import net.elnelix.evarietes.data.ResponseCultures;
import net.elnelix.evarietes.data.ResponseLangues;
import net.elnelix.evarietes.data.ResponseMessage;
import net.elnelix.evarietes.data.ResponseNews;
import net.elnelix.evarietes.data.ResponsePosters;
import net.elnelix.evarietes.data.ResponseSemences;
import net.elnelix.evarietes.service.Service;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Response;

public class Proxy implements IProxy {

    /**
     * Base URL for every request. It is read once when a Proxy is built, so a later change affects
     * only new instances.
     */
    public static String ENDPOINT = "https://catalog.example/api/v1";

    /**
     * One parser, reused for every response type.
     */
    Gson gson = new Gson();

    RestAdapter restAdapter;

    Service service;

    /**
     * Runs before each request, so every call asks for French content and a JSON body.
     */
    RequestInterceptor requestInterceptor = new RequestInterceptor() {

        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("Accept-Language", "fr-FR,fr");
            request.addHeader("Accept", "application/json");
        }
    };

    public Proxy() {
        RestAdapter.Builder builder = new RestAdapter.Builder();

        // BASIC logging reports each request's method and URL and each response's status and
        // timing through the log hook below.
        restAdapter = builder.setEndpoint(ENDPOINT)
                .setRequestInterceptor(requestInterceptor)
                .setLogLevel(RestAdapter.LogLevel.BASIC)

                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
                        Log.i("PT-Proxy", message);
                    }
                }).build();

        // Retrofit generates the Service implementation from the annotated interface, and every
        // method below goes through it.
        service = restAdapter.create(Service.class);
    }

    @Override
    public ResponseLangues GetLanguages() {
        String sJsonResponse = null;
        ResponseLangues serviceResponse = null;
        try {

            Response response = service.GetLanguages();
            sJsonResponse = Utilities.getBodyString(response);
            // Gson also returns null for an empty body, so a null result does not always mean an
            // exception occurred.
            serviceResponse = gson.fromJson(sJsonResponse, ResponseLangues.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("response", "GetLanguages response json--------------->" + sJsonResponse);
        return serviceResponse;
    }

    @Override
    public ResponsePosters GetPosters() {
        String sJsonResponse = null;
        ResponsePosters serviceResponse = null;
        try {

            Response response = service.GetPosters();
            sJsonResponse = Utilities.getBodyString(response);
            serviceResponse = gson.fromJson(sJsonResponse, ResponsePosters.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("response", "GetPosters response json--------------->" + sJsonResponse);
        return serviceResponse;
    }

    @Override
    public ResponseNews GetNews() {
        String sJsonResponse = null;
        ResponseNews serviceResponse = null;
        try {

            Response response = service.GetNews();
            sJsonResponse = Utilities.getBodyString(response);
            serviceResponse = gson.fromJson(sJsonResponse, ResponseNews.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("response", "GetPosters response json--------------->" + sJsonResponse);
        return serviceResponse;
    }

    @Override
    public ResponseCultures GetCultures(String language) {
        String sJsonResponse = null;
        ResponseCultures serviceResponse = null;
        try {

            Response response = service.GetCultures(language);
            Log.i("response", "response json--------------->" + response);
            sJsonResponse = Utilities.getBodyString(response);
            serviceResponse = gson.fromJson(sJsonResponse, ResponseCultures.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("response", "GetCultures response json--------------->" + sJsonResponse);
        return serviceResponse;
    }

    @Override
    public ResponseSemences GetSemences(String language) {
        String sJsonResponse = null;
        ResponseSemences serviceResponse = null;
        try {

            Response response = service.GetSemences(language);
            Log.i("response", "response json--------------->" + response);
            sJsonResponse = Utilities.getBodyString(response);
            serviceResponse = gson.fromJson(sJsonResponse, ResponseSemences.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("response", "GetSemences response json--------------->" + sJsonResponse);
        return serviceResponse;
    }

    @Override
    public ResponseMessage Subscribe(String data) {
        String sJsonResponse = null;
        ResponseMessage serviceResponse = null;
        try {
            Response response = service.Subscribe(data);
            sJsonResponse = Utilities.getBodyString(response);
            serviceResponse = gson.fromJson(sJsonResponse, ResponseMessage.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("response", "Subscriber response json--------------->" + sJsonResponse);
        return serviceResponse;
    }

    @Override
    public ResponseMessage Order(String name, String phone, String products, String quantity) {
        String sJsonResponse = null;
        ResponseMessage serviceResponse = null;
        try {
            Response response = service.Order(name, phone, products, quantity);
            sJsonResponse = Utilities.getBodyString(response);
            serviceResponse = gson.fromJson(sJsonResponse, ResponseMessage.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("response", "Order response json--------------->" + sJsonResponse);
        return serviceResponse;
    }
}
