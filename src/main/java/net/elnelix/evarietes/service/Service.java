/*
 * Retrofit 1 endpoint definitions. Each call returns the raw Response, so the caller parses the
 * body.
 */
package net.elnelix.evarietes.service;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface Service {

    @GET("/languages")
    Response GetLanguages();

    @GET("/posters")
    Response GetPosters();

    @GET("/news")
    Response GetNews();

    @GET("/cultures")
    Response GetCultures(@Query("langue") String language);

    @GET("/semences")
    Response GetSemences(@Query("langue") String language);

    @FormUrlEncoded
    @POST("/subscribe")
    Response Subscribe(@Field("phone") String data);

    @FormUrlEncoded
    @POST("/order")
    Response Order(@Field("name") String name, @Field("phone") String phone, @Field("products") String products, @Field("quantity") String quantity);
}
