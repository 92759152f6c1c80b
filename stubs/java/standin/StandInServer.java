/*
 * Stand-in for the subscription video server that the app talks to, which can't be had here. It is
 * a small working replacement built by the project's test build: it answers the app's GET requests
 * on loopback from stubs/data/catalogue.json, with its pictures and media file beside it.
 *
 * Every request but a picture names the subscriber by the "code" and "mac" query parameters that
 * Constants' FormRequest* helpers add. An unknown code gets 401, an expired one 403 and one bound to
 * another device 406, each with {"message": why}; a code's first use binds it to that device.
 * Sessions/Create keeps a new session for an item, and Sessions streams that item's media for a
 * known session only.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JSONObject catalogue;
    private final String baseUrl;
    /** session id -> item id */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    /** Starts listening on loopback at this port. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    private StandInServer(int port) throws IOException {
        try {
            catalogue = new JSONObject(new String(read("catalogue.json"), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("stubs/data/catalogue.json is not valid", e);
        }
        baseUrl = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** The item that a session streams, or null for an unknown session. */
    public String itemOf(String session) {
        return session == null ? null : sessions.get(session);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/stubs/" + name)) {
            if (in == null) throw new IOException("no stubs/data/" + name);
            return in.readAllBytes();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            if (path[0].equals("pictures") && path.length == 2 && path[1].matches("[\\w.-]+")) {
                send(exchange, 200, "image/png", read("pictures/" + path[1]));
                return;
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            JSONObject subscriber = findById("Subscribers", "Code", query.get("code"));
            if (subscriber == null) {
                fail(exchange, 401, "Unknown activation code.");
                return;
            }
            String expiry = subscriber.getString("ExpiryDate");
            if (LocalDate.parse(expiry).isBefore(LocalDate.now())) {
                fail(exchange, 403, "This subscription expired on " + expiry + ".");
                return;
            }
            String mac = query.getOrDefault("mac", "");
            synchronized (subscriber) {
                if (!subscriber.has("Device")) subscriber.put("Device", mac);
            }
            if (!subscriber.getString("Device").equalsIgnoreCase(mac)) {
                fail(exchange, 406, "This code is in use on another device.");
                return;
            }
            route(exchange, path, query, expiry);
        } catch (JSONException | RuntimeException e) {
            fail(exchange, 500, "Server error: " + e);
        }
    }

    private void route(HttpExchange exchange, String[] path, Map<String, String> query, String expiry) throws IOException, JSONException {
        String first = path[0];
        if (first.equals("Categories") && path.length == 1) {
            JSONArray categories = withUrl(list("Categories", c -> true, "_id", "Name", "Type", "Logo"), "Logo");
            sendJson(exchange, 200, data(categories).put("ExpiryDate", "Expire at: " + expiry).put("message", "Welcome"));
        } else if (first.equals("Categories") && path.length == 3) {
            String needle = path[2].toLowerCase(Locale.ROOT);
            sendJson(exchange, 200, data(items(item -> categoryOf(item).equals(path[1])
                    && item.optString("Name").toLowerCase(Locale.ROOT).contains(needle))));
        } else if (first.equals("SubCategories") && path.length == 2) {
            if (findById("Categories", "_id", path[1]) == null) {
                fail(exchange, 404, "Unknown category.");
                return;
            }
            sendJson(exchange, 200, data(list("SubCategories", s -> s.optString("Category").equals(path[1]), "_id", "Name")));
        } else if (first.equals("Episodes") && path.length == 2) {
            sendJson(exchange, 200, data(list("Episodes", e -> e.optString("Serie").equals(path[1]), "_id", "Name")));
        } else if (first.equals("Settings") && path.length == 1) {
            String logo = catalogue.getJSONObject("Settings").getString("Logo");
            sendJson(exchange, 200, new JSONObject().put("Settings", new JSONObject().put("Logo", baseUrl + "/" + logo)));
        } else if (first.equals("Sessions") && path.length == 2 && path[1].equals("Create")) {
            String item = query.getOrDefault("item", query.get("media"));
            if (findById("Items", "_id", item) == null && findById("Episodes", "_id", item) == null) {
                fail(exchange, 404, "Unknown item.");
                return;
            }
            String id = UUID.randomUUID().toString();
            sessions.put(id, item);
            sendJson(exchange, 200, new JSONObject().put("id", id));
        } else if (first.equals("Sessions") && path.length == 1) {
            if (!sessions.containsKey(query.getOrDefault("session", ""))) {
                fail(exchange, 404, "Unknown session.");
                return;
            }
            send(exchange, 200, "audio/wav", read("media/clip.wav"));
        } else if (path.length == 2 && findById("Categories", "Type", first) != null) {
            JSONObject sub = findById("SubCategories", "_id", path[1]);
            if (sub == null || !first.equals(findById("Categories", "_id", sub.optString("Category")).optString("Type"))) {
                fail(exchange, 404, "Unknown subcategory.");
                return;
            }
            sendJson(exchange, 200, data(items(item -> item.optString("SubCategory").equals(path[1]))));
        } else {
            fail(exchange, 404, "Unknown path.");
        }
    }

    /** The items that match, as the app lists them. */
    private JSONArray items(Predicate<JSONObject> match) throws JSONException {
        return withUrl(list("Items", match, "_id", "Name", "SubCategory", "Picture"), "Picture");
    }

    /** The data file names pictures by their path here; the app gets their URLs. */
    private JSONArray withUrl(JSONArray rows, String field) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            rows.getJSONObject(i).put(field, baseUrl + "/" + rows.getJSONObject(i).getString(field));
        }
        return rows;
    }

    private String categoryOf(JSONObject item) {
        JSONObject sub = findById("SubCategories", "_id", item.optString("SubCategory"));
        return sub == null ? "" : sub.optString("Category");
    }

    private JSONArray list(String table, Predicate<JSONObject> match, String... fields) throws JSONException {
        JSONArray all = catalogue.getJSONArray(table);
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if (!match.test(row)) continue;
            JSONObject copy = new JSONObject();
            for (String field : fields) copy.put(field, row.get(field));
            out.put(copy);
        }
        return out;
    }

    private JSONObject findById(String table, String key, String value) {
        JSONArray all = catalogue.optJSONArray(table);
        for (int i = 0; value != null && i < all.length(); i++) {
            if (value.equals(all.optJSONObject(i).optString(key))) return all.optJSONObject(i);
        }
        return null;
    }

    private static JSONObject data(JSONArray rows) throws JSONException {
        return new JSONObject().put("Data", rows);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void fail(HttpExchange exchange, int status, String message) throws IOException {
        try {
            sendJson(exchange, status, new JSONObject().put("message", message));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
