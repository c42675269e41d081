/*
 * Stand-in for the catalogue server that Proxy calls (it can't be reached from here): a small HTTP
 * server over catalog.json and the pictures and audio files in files/, answering every path of
 * net.elnelix.evarietes.service.Service under /api/v1.
 */
package catalog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class CatalogServer {

    public final List<String> subscribers = Collections.synchronizedList(new ArrayList<String>());
    public final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final String json;
    private final HttpServer server;

    public CatalogServer(File folder, int port) throws IOException {
        json = new String(Files.readAllBytes(new File(folder, "catalog.json").toPath()), StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/", exchange -> {
            try {
                send(exchange, 200, "application/json; charset=utf-8", answer(exchange).toString().getBytes(StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                send(exchange, 404, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/files/", exchange -> {
            File file = new File(folder, "files/" + new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                send(exchange, 200, file.getName().endsWith(".mp3") ? "audio/mpeg" : "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        });
    }

    public CatalogServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String getEndpoint() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/api/v1";
    }

    private JsonObject answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/v1".length());
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        params.putAll(parse(body.hasNext() ? body.next() : null));
        JsonObject data = new Gson().fromJson(json, JsonObject.class);
        String files = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
        switch (path) {
            case "/languages":
                return list("langues", data.get("langues"));
            case "/posters":
                JsonArray posters = new JsonArray();
                for (JsonElement poster : data.getAsJsonArray("posters")) {
                    posters.add(new JsonPrimitive(files + poster.getAsString()));
                }
                return list("posters", posters);
            case "/news":
                return list("news", withFiles(data.get("news"), files));
            case "/cultures":
            case "/semences":
                JsonElement cultures = data.getAsJsonObject("cultures").get(String.valueOf(params.get("langue")));
                if (cultures == null) {
                    return message(true, "Langue inconnue");
                }
                withFiles(cultures, files);
                JsonArray semences = new JsonArray();
                for (JsonElement culture : cultures.getAsJsonArray()) {
                    for (JsonElement semence : culture.getAsJsonObject().getAsJsonArray("semences")) {
                        semence.getAsJsonObject().add("culture", culture.getAsJsonObject().get("nom"));
                        semences.add(semence);
                    }
                }
                return path.equals("/cultures") ? list("cultures", cultures) : list("semences", semences);
            case "/subscribe":
                String phone = String.valueOf(params.get("phone"));
                if (!phone.matches("[0-9]+")) {
                    return message(true, "Numéro de téléphone invalide");
                }
                subscribers.add(phone);
                return message(false, "Votre numéro " + phone + " est bien enregistré");
            case "/order":
                for (String field : new String[]{"name", "phone", "products", "quantity"}) {
                    if (params.get(field) == null || params.get(field).trim().isEmpty()) {
                        return message(true, "Veuillez remplir tous les champs de la commande");
                    }
                }
                orders.add(params);
                return message(false, "Commande de " + params.get("products") + " enregistrée pour " + params.get("name"));
            default:
                throw new IllegalArgumentException("Unknown path " + path);
        }
    }

    /** Turns the file names of image_url and url values into URLs of this server. */
    private static JsonElement withFiles(JsonElement element, String files) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                withFiles(item, files);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if ((entry.getKey().equals("image_url") || entry.getKey().equals("url")) && entry.getValue().isJsonPrimitive()) {
                    entry.setValue(new JsonPrimitive(files + entry.getValue().getAsString()));
                } else {
                    withFiles(entry.getValue(), files);
                }
            }
        }
        return element;
    }

    private static JsonObject list(String name, JsonElement items) {
        JsonObject answer = message(false, null);
        answer.add(name, items);
        return answer;
    }

    private static JsonObject message(boolean error, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("message", message);
        return answer;
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
