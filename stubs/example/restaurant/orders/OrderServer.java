// Stand-in for the order gateway and the web site's JSON files (servers that can't be had): a small HTTP/1.1
// server on 127.0.0.1 that keeps customers in memory and does the gateway's work for the requests the older
// app sends (GET .../service.php/?request=<Name>&data=<json>), and serves the links and startup JSON it is
// given. Start: new OrderServer(port).start(); or `java example.restaurant.orders.OrderServer <port> <links.json>
// <startup.json> [<content.json>]`; the app then points at it through EnvironmentManager.setServer(baseUrl()).
package example.restaurant.orders;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class OrderServer {
    public static final String GATEWAY_PATH = "/phorders3/service.php";
    public static final String LINKS_PATH = "/assets/a/json/links/production/app_links.json";
    public static final String STARTUP_PATH = "/AppResources/appstartup.json";
    public static final String ORDER_PATH = "/order/";
    public static final String STORE_SEARCH_PATH = "/v1/stores/search/";
    public static final String LOCALIZATION_PATH = "/assets/w/p/loc/";

    /** A customer record: the gateway's customer_data plus what only the server knows. */
    static class Customer {
        String password;
        String userToken = UUID.randomUUID().toString();
        String sessionToken;
        /** Every session the customer was given: signing in again keeps the earlier ones valid. */
        Set<String> sessions = new HashSet<>();
        boolean temp;
        JsonObject data = new JsonObject();
        JsonArray orders = new JsonArray();
    }

    private final ServerSocket socket;
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, JsonObject> stores = new HashMap<>();
    private final Map<String, String[]> giftCards = new HashMap<>();
    private final Map<String, String> files = new HashMap<>();
    private final List<String> passwordMails = new ArrayList<>();
    private JsonObject staticContent = new JsonObject();

    public OrderServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public OrderServer start() {
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    new Thread(() -> serve(s), "order-server-request").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "order-server");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() throws IOException {
        socket.close();
    }

    /* What the server is given */

    public synchronized void setLinksJson(String json) {
        files.put(LINKS_PATH, json);
    }

    public synchronized void setStartupJson(String json) {
        files.put(STARTUP_PATH, json);
    }

    /** {"privacy": html, "terms": html, "sec_question": {"1": question, ...}} */
    public synchronized void setStaticContent(String json) {
        staticContent = JsonParser.parseString(json).getAsJsonObject();
    }

    public synchronized void addStore(String storeJson) {
        JsonObject store = JsonParser.parseString(storeJson).getAsJsonObject();
        stores.put(store.get("store_number").getAsString(), store);
    }

    /** A campus or base list file of the web site, e.g. ("C/TX.json", {"i": [...]}). */
    public synchronized void setLocalizationJson(String file, String json) {
        files.put(LOCALIZATION_PATH + file, json);
    }

    public synchronized void addGiftCard(String number, String pin, String balance) {
        giftCards.put(number, new String[]{pin, balance});
    }

    /** Adds an order (the gateway's previous_orders shape) to a customer's history. */
    public synchronized void addOrder(String email, String orderJson) {
        customers.get(email.toLowerCase()).orders.add(JsonParser.parseString(orderJson));
    }

    /** The emails a password was sent to. */
    public synchronized List<String> getPasswordMails() {
        return new ArrayList<>(passwordMails);
    }

    /** A customer's record as the gateway holds it, or null. */
    public synchronized JsonObject getCustomer(String email) {
        Customer c = customers.get(email.toLowerCase());
        return c == null ? null : c.data.deepCopy();
    }

    /* HTTP */

    private void serve(Socket s) {
        try (Socket client = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = in.readLine();
            if (requestLine == null) {
                return;
            }
            int length = 0;
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            // Content-Length counts the body's UTF-8 bytes; read characters until they add up to it
            StringBuilder posted = new StringBuilder();
            char[] chunk = new char[1024];
            for (int bytes = 0, r; bytes < length && (r = in.read(chunk, 0, Math.min(chunk.length, length - bytes))) > 0; ) {
                String part = new String(chunk, 0, r);
                posted.append(part);
                bytes += part.getBytes(StandardCharsets.UTF_8).length;
            }
            String target = requestLine.split(" ")[1];
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> query = parseQuery(q < 0 ? "" : target.substring(q + 1));
            String type = "application/json";
            String body;
            int status = 200;
            synchronized (this) {
                if (requestLine.startsWith("POST ") && path.startsWith(STORE_SEARCH_PATH)) {
                    body = storeSearch(path.substring(STORE_SEARCH_PATH.length()), JsonParser.parseString(posted.toString()).getAsJsonObject());
                } else if (path.startsWith(GATEWAY_PATH)) {
                    String data = query.get("data");
                    body = handle(query.get("request"), data == null ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject()).toString();
                } else if (path.startsWith(ORDER_PATH)) {
                    type = "text/html";
                    body = "<html><body><h1>Order</h1><p>" + escape(target) + "</p></body></html>";
                } else if (files.containsKey(path)) {
                    body = files.get(path);
                } else {
                    status = 404;
                    body = "{\"error\":\"not found\"}";
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            OutputStream out = client.getOutputStream();
            out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                    + "; charset=utf-8\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            System.err.println("order server: " + e);
        }
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }

    /* The gateway's requests */

    JsonObject handle(String request, JsonObject data) {
        if (request == null) {
            return error("No request given.");
        }
        switch (request) {
            case "LoginCustomer": return login(data);
            case "CreateCustomer": return createCustomer(data);
            case "EmailPassword": return emailPassword(data);
            case "GenerateTempAccount": return tempAccount(data);
            case "ModifyCustomer": return modifyCustomer(data);
            case "GetCustomerHistory": return history(data);
            case "GiftCardBalanceCheck": return giftCardBalance(data);
            case "GetStaticContent": return staticContent(data);
            case "GetStoreInfo": return storeInfo(data);
            case "HTMLOrder": return htmlOrder(data);
            default: return error("Unknown request " + request + ".");
        }
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return o;
    }

    private static String str(JsonObject data, String key) {
        JsonElement e = data.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject tokens(Customer c) {
        JsonObject t = new JsonObject();
        t.addProperty("user_token", c.userToken);
        t.addProperty("session_token", c.sessionToken);
        return t;
    }

    private static void newSession(Customer c) {
        c.sessionToken = UUID.randomUUID().toString();
        c.sessions.add(c.sessionToken);
    }

    private JsonObject signedIn(Customer c) {
        newSession(c);
        JsonObject o = new JsonObject();
        o.add("token_data", tokens(c));
        o.add("customer_data", c.data.deepCopy());
        return o;
    }

    private Customer bySession(JsonObject data) {
        String session = str(data, "session_token");
        for (Customer c : customers.values()) {
            if (session != null && c.sessions.contains(session) && c.userToken.equals(str(data, "user_token"))) {
                return c;
            }
        }
        return null;
    }

    private JsonObject login(JsonObject data) {
        String email = str(data, "email");
        Customer c = email == null ? null : customers.get(email.toLowerCase());
        if (c == null || c.temp || !c.password.equals(str(data, "password"))) {
            return error("The email address or password you entered is incorrect.");
        }
        return signedIn(c);
    }

    private JsonObject createCustomer(JsonObject data) {
        String email = str(data, "email");
        String password = str(data, "password");
        if (email == null || !email.contains("@") || password == null || password.isEmpty()) {
            return error("An email address and a password are required.");
        }
        if (customers.containsKey(email.toLowerCase())) {
            return error("An account already exists for " + email + ".");
        }
        Customer c = new Customer();
        c.password = password;
        for (String key : new String[]{"first_name", "last_name", "email", "cellphone", "cellphone_optin",
                "cellphone_crm_optin", "email_crm_optin", "birth_month", "birth_year", "security_challenge",
                "security_response", "address_list"}) {
            if (data.has(key)) {
                c.data.add(key, data.get(key));
            }
        }
        if (!c.data.has("address_list")) {
            c.data.add("address_list", new JsonArray());
        }
        numberAddresses(c.data);
        customers.put(email.toLowerCase(), c);
        newSession(c);
        JsonObject o = new JsonObject();
        o.add("token_data", tokens(c));
        return o;
    }

    private JsonObject emailPassword(JsonObject data) {
        String email = str(data, "email");
        if (email == null || !customers.containsKey(email.toLowerCase())) {
            return error("No account was found for that email address.");
        }
        passwordMails.add(email);
        return success();
    }

    private JsonObject tempAccount(JsonObject address) {
        Customer c = new Customer();
        c.temp = true;
        c.password = "";
        JsonArray list = new JsonArray();
        address.addProperty("location_index", 1);
        list.add(address);
        c.data.add("address_list", list);
        customers.put("temp:" + c.userToken, c);
        newSession(c);
        JsonObject user = c.data.deepCopy();
        user.add("token_data", tokens(c));
        return user;
    }

    private JsonObject modifyCustomer(JsonObject data) {
        Customer c = bySession(data);
        if (c == null) {
            return error("Your session has expired. Please sign in again.");
        }
        String newEmail = str(data, "email");
        if (newEmail != null && !newEmail.equalsIgnoreCase(str(c.data, "email"))) {
            if (!newEmail.contains("@") || customers.containsKey(newEmail.toLowerCase())) {
                return error("That email address can't be used.");
            }
            customers.values().remove(c);
            customers.put(newEmail.toLowerCase(), c);
        }
        String password = str(data, "password");
        if (password != null) {
            c.password = password;
        }
        for (String key : new String[]{"first_name", "last_name", "email", "birth_month", "birth_year",
                "security_challenge", "security_response", "cellphone"}) {
            if (data.has(key)) {
                c.data.add(key, data.get(key));
            }
        }
        if (data.has("payment")) {
            JsonArray cards = new JsonArray();
            for (JsonElement e : data.getAsJsonObject("payment").getAsJsonArray("saved_cards")) {
                JsonObject card = e.getAsJsonObject().deepCopy();
                String number = str(card, "card_number");
                if (number != null && number.length() >= 4) {
                    card.addProperty("card_number_last", number.substring(number.length() - 4));
                }
                card.remove("card_number");
                card.remove("edited");
                cards.add(card);
            }
            JsonObject payment = new JsonObject();
            payment.add("saved_cards", cards);
            c.data.add("payment", payment);
        }
        if (data.has("address_list")) {
            boolean delete = "delete".equals(str(data, "action"));
            JsonArray kept = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("address_list")) {
                JsonObject a = e.getAsJsonObject();
                boolean edited = a.has("edited") && a.get("edited").getAsBoolean();
                if (!(delete && edited)) {
                    JsonObject copy = a.deepCopy();
                    copy.remove("edited");
                    kept.add(copy);
                }
            }
            c.data.add("address_list", kept);
            numberAddresses(c.data);
            if (delete) {
                JsonObject o = new JsonObject();
                o.add("token_data", tokens(c));
                o.add("customer_data", c.data.deepCopy());
                return o;
            }
        }
        return success();
    }

    /** Gives the addresses the indexes 1, 2, ... in list order. */
    private static void numberAddresses(JsonObject customer) {
        if (customer.has("address_list")) {
            int i = 1;
            for (JsonElement e : customer.getAsJsonArray("address_list")) {
                e.getAsJsonObject().addProperty("location_index", i++);
            }
        }
    }

    private JsonObject history(JsonObject data) {
        Customer c = bySession(data);
        if (c == null) {
            return error("Your session has expired. Please sign in again.");
        }
        JsonObject o = new JsonObject();
        o.add("previous_orders", c.orders.deepCopy());
        return o;
    }

    private JsonObject giftCardBalance(JsonObject data) {
        String[] card = giftCards.get(str(data, "card_number"));
        if (card == null || !card[0].equals(str(data, "pin"))) {
            return error("The gift card number or PIN is not valid.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("balance", card[1]);
        return o;
    }

    private JsonObject staticContent(JsonObject data) {
        String section = str(data, "section");
        if (section == null || !staticContent.has(section)) {
            return error("No content for " + section + ".");
        }
        JsonObject o = new JsonObject();
        o.add(section, staticContent.get(section));
        return o;
    }

    private JsonObject storeInfo(JsonObject data) {
        JsonObject store = stores.get(str(data, "store_number"));
        return store == null ? error("Store " + str(data, "store_number") + " was not found.") : store.deepCopy();
    }

    /**
     * The V3 store search. carryout: the stores with a "latitude"/"longitude" within 50 km of the posted point,
     * nearest first, at most "limit"; delivery: the stores whose "delivery_zips" hold the posted postal code.
     * Both answer a JSON array of the store objects; carryout adds each store's "distance" in "distance_units" (mi).
     */
    private String storeSearch(String kind, JsonObject query) {
        List<double[]> found = new ArrayList<>();
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject store : stores.values()) {
            double km;
            if (kind.equals("carryout") && query.has("latitude") && store.has("latitude")) {
                km = distanceKm(query.get("latitude").getAsDouble(), query.get("longitude").getAsDouble(),
                        store.get("latitude").getAsDouble(), store.get("longitude").getAsDouble());
                if (km > 50) {
                    continue;
                }
            } else if (kind.equals("delivery") && store.has("delivery_zips")
                    && store.get("delivery_zips").getAsJsonArray().contains(query.get("customer_postal_code"))) {
                km = 0;
            } else {
                continue;
            }
            found.add(new double[]{km, matches.size()});
            matches.add(store);
        }
        found.sort((a, b) -> Double.compare(a[0], b[0]));
        int limit = query.has("limit") ? query.get("limit").getAsInt() : found.size();
        JsonArray result = new JsonArray();
        for (double[] f : found.subList(0, Math.min(limit, found.size()))) {
            JsonObject store = matches.get((int) f[1]).deepCopy();
            if (kind.equals("carryout")) {
                store.addProperty("distance", f[0] / 1.609344);
                store.addProperty("distance_units", "mi");
            }
            result.add(store);
        }
        return result.toString();
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private JsonObject htmlOrder(JsonObject data) {
        Customer c = bySession(data);
        JsonObject o = new JsonObject();
        if (c == null) {
            o.addProperty("status", "error");
            o.addProperty("message", "Your session has expired.");
            return o;
        }
        String store = str(data, "store_number");
        if (store != null && !stores.containsKey(store)) {
            return error("Store " + store + " was not found.");
        }
        StringBuilder url = new StringBuilder(baseUrl() + ORDER_PATH + "?session=" + c.sessionToken);
        for (String key : new String[]{"action", "store_number", "occasion", "address_index", "order_number", "coupon_code"}) {
            String v = str(data, key);
            if (v != null) {
                url.append('&').append(key).append('=').append(v);
            }
        }
        o.addProperty("status", "success");
        o.addProperty("url", url.append("&#/").append(str(data, "action")).toString());
        o.addProperty("external_browser", "false");
        return o;
    }

    public static void main(String[] args) throws Exception {
        OrderServer server = new OrderServer(Integer.parseInt(args[0]));
        server.setLinksJson(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        server.setStartupJson(new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8));
        if (args.length > 3) {
            server.setStaticContent(new String(Files.readAllBytes(Paths.get(args[3])), StandardCharsets.UTF_8));
        }
        server.start();
        System.out.println("order server on " + server.baseUrl());
        Thread.currentThread().join();
    }
}
