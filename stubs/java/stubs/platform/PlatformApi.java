/*
 * Stand-in for the Calretra platform API that the SDK (com.calretra.sdk managers) calls, for this machine only.
 * It listens on the loopback address (JDK com.sun.net.httpserver), seeds merchants, categories, products, barcodes,
 * app versions and customers from catalog.json next to this file, and keeps carts, orders, wallet cards, address
 * book, phone book, favourites and event reports in memory. It checks the partner api key and the bearer token of
 * every SDK request, serves a real RSA public key generated at start (and decrypts with its private key what the
 * SDK encrypts), totals carts and orders, moves order status, filters and sorts searches. As a payment stand-in it
 * never takes a payment: a bought order stays unpaid (processing, or submitted for cash). The same port serves the
 * SDK's order-update WebSocket (OrderSocket) and a card issuer's 3-D Secure pages (/acs), whose answer only
 * authenticates (submitted, unpaid) or cancels an order.
 * The app is pointed at it with -Dcalretra.api.url=http://127.0.0.1:PORT/api. With -Dcalretra.rua.url set, it also
 * accepts the access tokens of that account service (stubs.rua.RuaServer), for the customer entity it names.
 */
package stubs.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

/**
 * The platform API stand-in. Start it with {@link #start(int)} (0 picks a free port), read {@link #baseUrl()}, give
 * customers tokens with {@link #issueToken(String)}, and {@link #stop()} it.
 */
public final class PlatformApi {

    /** The api key the app sends (MyFlavorHelperInitInterface.calretraSdkApiKey). */
    public static final String DEFAULT_API_KEY = "YOUR_API_KEY";
    private static final String STORE_PICKUP = "storepickup";

    private final String apiKey;
    private final JSONObject catalog;
    private final KeyPair keyPair;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(5000);
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JSONObject> profiles = new LinkedHashMap<>();
    private final Map<String, JSONObject> merchants = new LinkedHashMap<>();
    private final Map<String, JSONObject> categories = new LinkedHashMap<>();
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    /** Per customer entity id, then per record id. */
    private final Map<String, Map<String, JSONObject>> carts = new HashMap<>();
    private final Map<String, Map<String, JSONObject>> orders = new HashMap<>();
    private final Map<String, Map<String, JSONObject>> options = new HashMap<>();
    private final Map<String, Map<String, JSONObject>> wallet = new HashMap<>();
    private final Map<String, Map<String, JSONObject>> addressbook = new HashMap<>();
    private final Map<String, Map<String, JSONObject>> phonebook = new HashMap<>();
    private final Map<String, Map<String, JSONObject>> favourites = new HashMap<>();
    private final List<JSONObject> eventReports = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;
    private OrderSocket socket;

    public PlatformApi(String apiKey) {
        this.apiKey = apiKey;
        try (InputStream in = PlatformApi.class.getResourceAsStream("catalog.json")) {
            catalog = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONArray customers = catalog.getJSONArray("customers");
            for (int i = 0; i < customers.length(); i++) {
                JSONObject c = customers.getJSONObject(i);
                profiles.put(c.getString("entity_id"), c);
            }
            index(catalog.getJSONArray("merchants"), merchants);
            index(catalog.getJSONArray("categories"), categories);
            index(catalog.getJSONArray("products"), products);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException("platform stand-in: cannot load catalog.json", e);
        }
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-api");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        socket = new OrderSocket(port, server.getAddress().getPort(), this::socketCustomer);
        return socket.port();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
            server = null;
        }
    }

    /** The value for -Dcalretra.api.url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + socket.port() + "/api";
    }

    /** The partner id of the seeded catalog. */
    public String partnerId() {
        return catalog.optJSONObject("partner").optString("id");
    }

    /** Issues a bearer token for the customer entity, creating its profile if it is new. */
    public synchronized String issueToken(String entityId) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        issued(token, entityId);
        return token;
    }

    private synchronized void issued(String token, String entityId) {
        tokens.put(token, entityId);
        if (!profiles.containsKey(entityId)) {
            JSONObject profile = new JSONObject();
            try {
                profiles.put(entityId, profile.put("entity_id", entityId).put("date_created", now()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        PlatformApi api = new PlatformApi(System.getProperty("calretra.api.key", DEFAULT_API_KEY));
        int port = api.start(args.length > 0 ? Integer.parseInt(args[0]) : 8480);
        System.out.println("Platform API stand-in on " + api.baseUrl() + " (port " + port + ")");
        System.out.println("  -Dcalretra.api.url=" + api.baseUrl());
        System.out.println("  partner " + api.partnerId() + ", customer demo-customer, bearer token "
                + api.issueToken("demo-customer"));
    }

    // ---------------------------------------------------------------- dispatch

    /**
     * An answer other than success: HTTP status and the SDK's {"errors":[{type, code, message, reason}]} body, whose
     * reason is a JSON text of its own ({code, message}) that the SDK's CalretraError.Reason parses.
     */
    private static final class ApiError extends RuntimeException {
        final int status;
        final String type;
        final String code;

        ApiError(int status, String type, String code, String message) {
            super(message);
            this.status = status;
            this.type = type;
            this.code = code;
        }
    }

    private static ApiError error(int status, String code, String message) {
        String type = status == 401 || status == 403 ? "authentication" : status >= 500 ? "service" : "request";
        return new ApiError(status, type, code, message);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            List<String> path = new ArrayList<>();
            for (String s : ex.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) path.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
            }
            // The SDK appends relative paths to the env path (/api), but sends /version from the host root.
            if (!path.isEmpty() && path.get(0).equals("api")) path.remove(0);
            if (!path.isEmpty() && path.get(0).equals("acs")) {
                secure(ex, path);
                return;
            }
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            byte[] raw = ex.getRequestBody().readAllBytes();
            JSONObject in = raw.length == 0 ? new JSONObject() : new JSONObject(new String(raw, StandardCharsets.UTF_8));
            synchronized (this) {
                body = route(ex, method, path, query, in);
            }
            if (body == null) status = 204;
        } catch (ApiError e) {
            status = e.status;
            body = errors(e.type, e.code, e.getMessage());
        } catch (JSONException | RuntimeException e) {
            status = 400;
            body = errors("request", "bad_request", String.valueOf(e.getMessage()));
        }
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
        } else {
            byte[] out = body.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static JSONObject errors(String type, String code, String message) {
        try {
            return new JSONObject().put("errors", new JSONArray().put(new JSONObject()
                    .put("type", type).put("code", code).put("message", message)
                    .put("reason", new JSONObject().put("code", code).put("message", message).toString())));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object route(HttpExchange ex, String method, List<String> p, Map<String, String> q, JSONObject in) throws JSONException {
        if (!p.isEmpty() && p.get(0).equals("version")) {
            return version(p);
        }
        if (p.size() == 3 && p.get(1).equals("device") && p.get(2).equals("appversion") && method.equals("POST")) {
            return appVersion(in);
        }
        checkApiKey(ex);
        if (p.size() == 3 && p.get(1).equals("mobile_events") && p.get(2).equals("trigger_engagement")) {
            return eventReport(in);
        }
        if (p.size() == 5 && p.get(1).equals("search")) {
            String entity = customer(ex, p.get(3), p.get(4));
            int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
            int limit = Math.max(1, Integer.parseInt(q.getOrDefault("limit", "20")));
            if (p.get(2).equals("products")) return searchProducts(in, page, limit);
            if (p.get(2).equals("merchants")) return searchMerchants(in, page, limit);
        }
        if (p.size() >= 6 && p.get(1).equals("partner") && p.get(3).equals("customer")) {
            String entity = customer(ex, p.get(2), p.get(4));
            List<String> r = p.subList(5, p.size());
            switch (r.get(0)) {
                case "publickey":
                    return new JSONObject().put("public_key", publicKeyPem());
                case "profile":
                    return profile(entity, method, in);
                case "merchant":
                    return merchant(entity, method, r, q, in);
                case "cart":
                    return new JSONArray(carts.getOrDefault(entity, Map.of()).values());
                case "order":
                    return order(entity, method, r, q);
                case "wallet":
                    return walletCall(entity, method, r, in);
                case "addressbook":
                    return book(addressbook, entity, method, r, in, "address");
                case "phonebook":
                    Object phones = book(phonebook, entity, method, r, in, "phone");
                    return phones instanceof JSONArray ? new JSONObject().put("phones", phones) : phones;
                case "favourite":
                    return book(favourites, entity, method, r, in, "favourite");
                case "barcode":
                    return barcode(r);
                default:
                    break;
            }
        }
        throw error(404, "not_found", "No such resource: " + method + " /" + String.join("/", p));
    }

    private void checkApiKey(HttpExchange ex) throws JSONException {
        String key = ex.getRequestHeaders().getFirst("x-calretra-partner-apikey");
        if (key == null || !key.equals(apiKey)) {
            throw error(403, "invalid_api_key", "Missing or unknown partner api key");
        }
    }

    /**
     * A token this stand-in did not issue may come from the account service that
     * -Dcalretra.rua.url points at: its profile endpoint names the token's customer entity. It is
     * asked on each use, as such a token may expire or end. Null when no account service is set or
     * it refuses the token.
     */
    private String accountEntity(String token) {
        String rua = System.getProperty("calretra.rua.url");
        if (rua == null) {
            return null;
        }
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    rua.replaceAll("/v2/?$", "") + "/v1/user/profile").openConnection();
            c.setRequestProperty("Authorization", "Bearer " + token);
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                String entity = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optString("sdkEntity", null);
                if (entity != null) {
                    issued(token, entity);
                    synchronized (this) {
                        tokens.remove(token);
                    }
                }
                return entity;
            }
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** The customer of an order-update socket: its api key must be this partner's and its token known. */
    private String socketCustomer(String key, String token) {
        if (key == null || !key.equals(apiKey) || token.isEmpty()) return null;
        String owner;
        synchronized (this) {
            owner = tokens.get(token);
        }
        return owner != null ? owner : accountEntity(token);
    }

    /** Puts the order's new status and tells the order-update sockets that joined its topic. */
    private void setStatus(String entity, JSONObject order, String status) throws JSONException {
        order.put("status", status).put("timestamp", now());
        socket.publish("partner:" + partnerId() + ":customer:" + entity + ":merchant:" + order.getString("merchant_id")
                + ":order:" + order.getString("order_id"), order.getString("order_id"), status, order.getString("timestamp"));
    }

    /** Checks the partner and the bearer token, which must belong to the customer in the path. */
    private String customer(HttpExchange ex, String partnerId, String entityId) throws JSONException {
        if (!partnerId().equals(partnerId)) {
            throw error(404, "partner_not_found", "Unknown partner " + partnerId);
        }
        String header = ex.getRequestHeaders().getFirst("authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
        String owner = token == null ? null : tokens.get(token);
        if (owner == null && token != null) {
            owner = accountEntity(token);
        }
        if (owner == null) {
            throw error(401, "invalid_token", "Missing or unknown bearer token");
        }
        if (!owner.equals(entityId)) {
            throw error(403, "forbidden", "The token does not belong to customer " + entityId);
        }
        return entityId;
    }

    // ---------------------------------------------------------------- public key, versions, events

    private String publicKeyPem() throws JSONException {
        String b64 = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII))
                .encodeToString(keyPair.getPublic().getEncoded());
        return "-----BEGIN PUBLIC KEY-----\n" + b64 + "\n-----END PUBLIC KEY-----";
    }

    /** Decrypts what the SDK's SecurityService encrypted (RSA OAEP, SHA-1) with the public key. */
    private String decrypt(String base64) throws JSONException {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw error(400, "decryption_failed", "Encrypted value could not be decrypted with the session key");
        }
    }

    private JSONObject version(List<String> p) throws JSONException {
        JSONObject v = catalog.getJSONObject("api_versions");
        if (p.size() == 1) {
            return new JSONObject().put("current", v.getString("current")).put("deprecated", v.getString("deprecated"))
                    .put("beta", v.getString("beta")).put("discontinued", v.getJSONArray("discontinued"));
        }
        String asked = p.get(p.size() - 1);
        String status = asked.equals(v.getString("current")) ? "current"
                : asked.equals(v.getString("beta")) ? "beta"
                : asked.equals(v.getString("deprecated")) ? "deprecated"
                : contains(v.getJSONArray("discontinued"), asked) ? "discontinued"
                : contains(v.getJSONArray("served"), asked) ? "supported" : null;
        if (status == null) throw error(404, "unknown_version", "Unknown API version " + asked);
        if (p.size() == 3 && p.get(1).equals("upgrade")) {
            status = status.equals("discontinued") ? "upgrade_required"
                    : status.equals("deprecated") ? "upgrade_available" : "up_to_date";
        }
        return new JSONObject().put("status", status);
    }

    private JSONObject appVersion(JSONObject in) throws JSONException {
        String platform = in.getString("platform");
        JSONArray versions = catalog.getJSONArray("app_versions");
        for (int i = 0; i < versions.length(); i++) {
            JSONObject v = versions.getJSONObject(i);
            if (v.getString("platform").equals(platform)) {
                return new JSONObject(v.toString()).put("package_name", in.optString("package_name"))
                        .put("manufacturer_code", in.optString("manufacturer_code"));
            }
        }
        throw error(404, "no_version", "No app version for platform " + platform);
    }

    private JSONObject eventReport(JSONObject in) throws JSONException {
        if (in.optString("type").isEmpty() || !partnerId().equals(in.optString("partner_id"))) {
            throw error(400, "invalid_event", "An event report needs a type and this partner's id");
        }
        JSONObject stored = new JSONObject(in.toString()).put("id", nextId());
        eventReports.add(stored);
        return new JSONObject().put("id", stored.getString("id"));
    }

    // ---------------------------------------------------------------- profile

    private JSONObject profile(String entity, String method, JSONObject in) throws JSONException {
        JSONObject profile = profiles.get(entity);
        if (method.equals("PUT")) {
            if (in.optString("first_name").isEmpty() || in.optString("last_name").isEmpty()) {
                throw error(400, "missing_name", "First and last name are required");
            }
            for (String key : keys(in)) {
                if (!key.equals("entity_id") && !key.equals("date_created") && !in.isNull(key)) {
                    profile.put(key, in.get(key));
                }
            }
            profile.put("date_updated", now());
        }
        return profile;
    }

    // ---------------------------------------------------------------- merchants, categories, products

    private Object merchant(String entity, String method, List<String> r, Map<String, String> q, JSONObject in) throws JSONException {
        if (r.size() == 1) {
            String visibility = q.get("visibility");
            JSONArray out = new JSONArray();
            for (JSONObject m : merchants.values()) {
                if (visibility == null || Boolean.parseBoolean(visibility) == m.optBoolean("visible", true)) {
                    out.put(merchantJson(m, Double.NaN));
                }
            }
            return out;
        }
        JSONObject m = merchants.get(r.get(1));
        if (m == null) throw error(404, "merchant_not_found", "Unknown merchant " + r.get(1));
        String sub = r.size() > 2 ? r.get(2) : "";
        switch (sub) {
            case "shipping":
                return deliveryMethods(m);
            case "category":
                if (r.size() >= 6 && r.get(4).equals("product")) return productJson(product(m, r.get(5)));
                return categoryPage(m, r.size() > 3 ? r.get(3) : null, q);
            case "cart":
                return cart(entity, m, method, r, in);
            case "options":
                return productOption(entity, m, in);
            case "checkout":
                return checkout(entity, m, r.get(3), in);
            case "buy":
                return buy(entity, m, r.get(3), in);
            default:
                throw error(404, "not_found", "No such merchant resource " + sub);
        }
    }

    private JSONObject merchantJson(JSONObject m, double distance) throws JSONException {
        JSONArray stores = new JSONArray();
        JSONArray seeded = m.getJSONArray("stores");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject s = seeded.getJSONObject(i);
            stores.put(new JSONObject().put("id", s.getInt("id")).put("name", s.getString("name"))
                    .put("location", s.getJSONObject("location")));
        }
        JSONObject partner = catalog.getJSONObject("partner");
        JSONObject out = new JSONObject().put("id", m.getString("id")).put("name", m.getString("name"))
                .put("tagline", m.optString("tagline")).put("logo", m.optString("logo")).put("banner", m.optString("banner"))
                .put("logo_thumbs", new JSONArray()).put("banner_thumbs", new JSONArray())
                .put("email", m.optString("email")).put("phone_number", m.optString("phone_number"))
                .put("partner_id", partner.getString("id")).put("partner_name", partner.getString("name"))
                .put("priority", m.optString("priority")).put("stores", stores)
                .put("terms_and_conditions", m.optJSONArray("terms_and_conditions") == null ? new JSONArray() : m.getJSONArray("terms_and_conditions"))
                .put("currency_information", m.getJSONObject("currency"));
        if (!Double.isNaN(distance)) out.put("distance", Math.round(distance * 100) / 100.0);
        return out;
    }

    private JSONArray deliveryMethods(JSONObject m) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray shipping = m.getJSONArray("shipping");
        for (int i = 0; i < shipping.length(); i++) {
            JSONObject method = shipping.getJSONObject(i);
            if (method.getString("method_code").equals(STORE_PICKUP)) {
                JSONArray stores = m.getJSONArray("stores");
                for (int j = 0; j < stores.length(); j++) {
                    // The pickup store rides in the method's extension attributes, where the app reads its id.
                    JSONObject store = new JSONObject().put("code", "pickup_store").put("value", String.valueOf(stores.getJSONObject(j).getInt("id")));
                    out.put(new JSONObject().put("execute", new JSONObject(method.toString()).put("extension_attributes", new JSONArray().put(store)))
                            .put("details", new JSONObject().put("store_details", storeDetails(stores.getJSONObject(j)))));
                }
            } else {
                out.put(new JSONObject().put("execute", method));
            }
        }
        return out;
    }

    private static JSONObject storeDetails(JSONObject s) throws JSONException {
        return new JSONObject().put("name", s.getString("name")).put("description", s.getString("name"))
                .put("telephone", s.optString("telephone")).put("email", s.optString("email"))
                .put("pickup_store", String.valueOf(s.getInt("id"))).put("location", s.getJSONObject("location"))
                .put("address", s.getJSONObject("address")).put("opening_times", new JSONArray());
    }

    private JSONObject product(JSONObject m, String productId) throws JSONException {
        JSONObject p = products.get(productId);
        if (p == null || !p.getString("merchant_id").equals(m.getString("id"))) {
            throw error(404, "product_not_found", "Unknown product " + productId + " of merchant " + m.getString("id"));
        }
        return p;
    }

    private JSONObject productJson(JSONObject p) throws JSONException {
        JSONObject m = merchants.get(p.getString("merchant_id"));
        JSONObject category = categories.get(p.getString("category_id"));
        JSONArray images = p.optJSONArray("images") == null ? new JSONArray() : p.getJSONArray("images");
        JSONArray thumbs = new JSONArray();
        for (int i = 0; i < images.length(); i++) thumbs.put(new JSONArray().put(images.getString(i)));
        JSONObject out = new JSONObject().put("id", p.getString("id")).put("merchant_id", p.getString("merchant_id"))
                .put("title", p.getString("title")).put("subtitle", p.optString("subtitle"))
                .put("description", p.optString("description")).put("price", p.getDouble("price"))
                .put("currency_symbol", m.getJSONObject("currency").getString("base_currency_symbol"))
                .put("images", images).put("image_thumbs", thumbs).put("options", seeded(p, "options"))
                .put("options_available", seeded(p, "options_available")).put("custom_options", seeded(p, "custom_options"))
                .put("options_price", seeded(p, "options_price")).put("additional_attributes", new JSONArray())
                .put("is_virtual", p.optBoolean("is_virtual")).put("is_act", p.optBoolean("is_act"))
                .put("product_full_path", new JSONObject().put("product_title", p.getString("title"))
                        .put("merchant_name", m.getString("name")).put("category_name", category.getString("name")));
        if (p.has("original_price")) out.put("original_price", p.getDouble("original_price"));
        return out;
    }

    private JSONObject displayProduct(JSONObject p) throws JSONException {
        JSONObject m = merchants.get(p.getString("merchant_id"));
        JSONArray images = p.optJSONArray("images") == null ? new JSONArray() : p.getJSONArray("images");
        JSONObject out = new JSONObject().put("id", p.getString("id")).put("name", p.getString("title"))
                .put("price", p.getDouble("price"))
                .put("currency_symbol", m.getJSONObject("currency").getString("base_currency_symbol"))
                .put("image", images.length() > 0 ? images.getString(0) : "").put("image_thumbs", images)
                .put("category_id", p.getString("category_id"))
                .put("category_name", categories.get(p.getString("category_id")).getString("name"))
                .put("is_virtual", p.optBoolean("is_virtual")).put("has_required_options", hasRequiredOptions(p))
                .put("is_act", p.optBoolean("is_act"))
                .put("merchant_id", m.getString("id")).put("merchant_name", m.getString("name"));
        if (p.has("original_price")) out.put("original_price", p.getDouble("original_price"));
        return out;
    }

    private static JSONArray seeded(JSONObject p, String key) {
        return p.optJSONArray(key) == null ? new JSONArray() : p.optJSONArray(key);
    }

    /** Configurable options are always required; custom ones when is_require says so. */
    private static boolean hasRequiredOptions(JSONObject p) throws JSONException {
        boolean required = seeded(p, "options").length() > 0;
        for (int i = 0; i < seeded(p, "custom_options").length(); i++) required |= seeded(p, "custom_options").getJSONObject(i).optBoolean("is_require");
        return required;
    }

    /** The price of a line: the options_price entry whose combination the line's configurable options match, else the base price. */
    private static double linePrice(JSONObject p, JSONObject line) throws JSONException {
        JSONArray chosen = line.optJSONArray("configurable_options") == null ? new JSONArray() : line.getJSONArray("configurable_options");
        JSONArray prices = seeded(p, "options_price");
        for (int i = 0; i < prices.length() && chosen.length() > 0; i++) {
            JSONArray combination = prices.getJSONObject(i).getJSONArray("combination");
            boolean all = true;
            for (int c = 0; c < combination.length(); c++) all &= chosenLabel(p, chosen, combination.getJSONObject(c).getString("code"))
                    .equals(combination.getJSONObject(c).getString("value"));
            if (all) return prices.getJSONObject(i).getDouble("price");
        }
        return p.getDouble("price");
    }

    /** The label of the value the line chose for the option code, or "". */
    private static String chosenLabel(JSONObject p, JSONArray chosen, String code) throws JSONException {
        JSONArray options = seeded(p, "options");
        for (int i = 0; i < chosen.length(); i++) {
            if (!chosen.getJSONObject(i).optString("code").equals(code)) continue;
            for (int o = 0; o < options.length(); o++) {
                if (!options.getJSONObject(o).getString("code").equals(code)) continue;
                JSONArray values = options.getJSONObject(o).getJSONArray("values");
                for (int v = 0; v < values.length(); v++) {
                    if (values.getJSONObject(v).getString("value").equals(chosen.getJSONObject(i).optString("value"))) {
                        return values.getJSONObject(v).getString("label");
                    }
                }
            }
        }
        return "";
    }

    /** A category (or the merchant's root when categoryId is null) with one page of subcategories and products. */
    private JSONObject categoryPage(JSONObject m, String categoryId, Map<String, String> q) throws JSONException {
        String parent = categoryId == null ? "" : categoryId;
        JSONObject self = categoryId == null ? null : categories.get(categoryId);
        if (categoryId != null && (self == null || !self.getString("merchant_id").equals(m.getString("id")))) {
            throw error(404, "category_not_found", "Unknown category " + categoryId);
        }
        List<JSONObject> subs = new ArrayList<>();
        for (JSONObject c : categories.values()) {
            if (c.getString("merchant_id").equals(m.getString("id")) && c.getString("parent_id").equals(parent)) subs.add(c);
        }
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject p : products.values()) {
            if (p.getString("merchant_id").equals(m.getString("id")) && p.getString("category_id").equals(parent)) items.add(p);
        }
        JSONArray subJson = new JSONArray();
        JSONObject subPage = page(subs, q, "category_", "name", subJson);
        for (int i = 0; i < subJson.length(); i++) {
            JSONObject c = (JSONObject) subJson.get(i);
            subJson.put(i, categoryJson(c));
        }
        JSONArray productJson = new JSONArray();
        JSONObject productPage = page(items, q, "product_", "title", productJson);
        for (int i = 0; i < productJson.length(); i++) productJson.put(i, displayProduct((JSONObject) productJson.get(i)));
        JSONObject out = self == null
                ? new JSONObject().put("id", "").put("parent_id", "").put("name", m.getString("name")).put("image", m.optString("logo"))
                : categoryJson(self);
        return out.put("categories", subPage.put("items", subJson)).put("products", productPage.put("items", productJson))
                .put("has_categories", !subs.isEmpty()).put("has_products", !items.isEmpty());
    }

    private JSONObject categoryJson(JSONObject c) throws JSONException {
        boolean hasCategories = false;
        boolean hasProducts = false;
        for (JSONObject other : categories.values()) hasCategories |= other.getString("parent_id").equals(c.getString("id"));
        for (JSONObject p : products.values()) hasProducts |= p.getString("category_id").equals(c.getString("id"));
        return new JSONObject().put("id", c.getString("id")).put("parent_id", c.getString("parent_id"))
                .put("name", c.getString("name")).put("image", c.optString("image"))
                .put("image_thumbs", new JSONArray().put(c.optString("image")))
                .put("has_categories", hasCategories).put("has_products", hasProducts);
    }

    /**
     * Sorts (by nameKey when sort_by is "name"), pages the list with the prefixed query parameters, puts the page's
     * items into out and returns the page object with count, total and links.
     */
    private static JSONObject page(List<JSONObject> all, Map<String, String> q, String prefix, String nameKey, JSONArray out) throws JSONException {
        String sortBy = q.getOrDefault(prefix + "sort_by", "");
        String direction = q.getOrDefault(prefix + "sort_direction", "ASC");
        int perPage = Math.max(1, Integer.parseInt(q.getOrDefault(prefix + "items_per_page", "15")));
        int pageNumber = Math.max(1, Integer.parseInt(q.getOrDefault(prefix + "page_number", "1")));
        List<JSONObject> sorted = new ArrayList<>(all);
        if (sortBy.equals("name")) sorted.sort(Comparator.comparing(o -> o.optString(nameKey).toLowerCase(Locale.ROOT)));
        if (direction.equals("DESC")) java.util.Collections.reverse(sorted);
        int lastPage = Math.max(1, (sorted.size() + perPage - 1) / perPage);
        int from = Math.min(sorted.size(), (pageNumber - 1) * perPage);
        int to = Math.min(sorted.size(), from + perPage);
        for (JSONObject o : sorted.subList(from, to)) out.put(o);
        JSONObject links = new JSONObject().put("current", link(perPage, pageNumber, direction, sortBy))
                .put("first", link(perPage, 1, direction, sortBy)).put("last", link(perPage, lastPage, direction, sortBy));
        if (pageNumber < lastPage) links.put("next", link(perPage, pageNumber + 1, direction, sortBy));
        if (pageNumber > 1) links.put("prev", link(perPage, pageNumber - 1, direction, sortBy));
        return new JSONObject().put("links", links).put("count", to - from).put("total", sorted.size());
    }

    private static JSONObject link(int count, int page, String sort, String sortBy) throws JSONException {
        return new JSONObject().put("count", count).put("page", page).put("sort", sort).put("sort_by", sortBy);
    }

    // ---------------------------------------------------------------- search

    private JSONObject searchProducts(JSONObject in, int page, int limit) throws JSONException {
        String[] terms = terms(in.optString("query"));
        String merchantId = in.optString("merchant_id");
        String include = in.optString("include_in_results", "all");
        List<Object[]> hits = new ArrayList<>();
        for (JSONObject p : products.values()) {
            if (!merchantId.isEmpty() && !p.getString("merchant_id").equals(merchantId)) continue;
            if (!merchants.get(p.getString("merchant_id")).optBoolean("visible", true)) continue;
            boolean act = p.optBoolean("is_act");
            if ((include.equals("products") && act) || (include.equals("acts") && !act)) continue;
            int score = score(terms, p.getString("title"), p.optString("subtitle") + " " + p.optString("description")
                    + " " + categories.get(p.getString("category_id")).getString("name"));
            if (terms.length == 0 || score > 0) hits.add(new Object[]{p, (double) score});
        }
        boolean byPrice = in.optString("order_by").equals("price");
        sortHits(hits, byPrice ? h -> ((JSONObject) h[0]).optDouble("price") : h -> (Double) h[1],
                in.optString("order", byPrice ? "asc" : "desc"));
        JSONArray out = new JSONArray();
        for (Object[] h : slice(hits, page, limit)) out.put(displayProduct((JSONObject) h[0]));
        return new JSONObject().put("page", page).put("total", hits.size()).put("products", out);
    }

    private JSONObject searchMerchants(JSONObject in, int page, int limit) throws JSONException {
        String[] terms = terms(in.optString("query"));
        JSONObject location = in.optJSONObject("location");
        boolean byLocation = in.optString("order_by").equals("location");
        // Without a location (none known on the device), ordering by location falls back to the merchants' priority.
        List<Object[]> hits = new ArrayList<>();
        for (JSONObject m : merchants.values()) {
            if (!m.optBoolean("visible", true)) continue;
            int score = score(terms, m.getString("name"), m.optString("tagline"));
            if (terms.length > 0 && score == 0) continue;
            double distance = location == null ? Double.NaN : nearestStoreKm(m, location);
            hits.add(new Object[]{m, (double) score, distance});
        }
        sortHits(hits, byLocation && location != null ? h -> (Double) h[2]
                : byLocation ? h -> Double.parseDouble(((JSONObject) h[0]).optString("priority", "0")) : h -> (Double) h[1],
                in.optString("order", byLocation ? "asc" : "desc"));
        JSONArray out = new JSONArray();
        for (Object[] h : slice(hits, page, limit)) out.put(merchantJson((JSONObject) h[0], (Double) h[2]));
        return new JSONObject().put("page", page).put("total", hits.size()).put("merchants", out);
    }

    private static String[] terms(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        return q.isEmpty() ? new String[0] : q.split("\\s+");
    }

    /** Each term found in the title counts 2, in the other text 1. */
    private static int score(String[] terms, String title, String text) {
        int score = 0;
        String t = title.toLowerCase(Locale.ROOT);
        String x = text.toLowerCase(Locale.ROOT);
        for (String term : terms) {
            if (t.contains(term)) score += 2;
            else if (x.contains(term)) score += 1;
        }
        return score;
    }

    private static void sortHits(List<Object[]> hits, java.util.function.ToDoubleFunction<Object[]> key, String order) {
        Comparator<Object[]> c = Comparator.comparingDouble(key);
        hits.sort(order.equalsIgnoreCase("desc") ? c.reversed() : c);
    }

    private static List<Object[]> slice(List<Object[]> hits, int page, int limit) {
        int from = Math.min(hits.size(), (page - 1) * limit);
        return hits.subList(from, Math.min(hits.size(), from + limit));
    }

    private static double nearestStoreKm(JSONObject m, JSONObject location) throws JSONException {
        double lat = location.has("latitude") ? location.getDouble("latitude") : location.getDouble("lat");
        double lng = location.has("longitude") ? location.getDouble("longitude") : location.getDouble("lng");
        double best = Double.MAX_VALUE;
        JSONArray stores = m.getJSONArray("stores");
        for (int i = 0; i < stores.length(); i++) {
            JSONObject l = stores.getJSONObject(i).getJSONObject("location");
            double dLat = Math.toRadians(l.getDouble("latitude") - lat);
            double dLng = Math.toRadians(l.getDouble("longitude") - lng);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(l.getDouble("latitude"))) * Math.pow(Math.sin(dLng / 2), 2);
            best = Math.min(best, 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
        }
        return best;
    }

    // ---------------------------------------------------------------- carts

    private Object cart(String entity, JSONObject m, String method, List<String> r, JSONObject in) throws JSONException {
        Map<String, JSONObject> mine = carts.computeIfAbsent(entity, k -> new LinkedHashMap<>());
        if (r.size() == 3 && method.equals("POST")) {
            JSONObject cart = null;
            for (JSONObject c : mine.values()) if (c.getString("merchant_id").equals(m.getString("id"))) cart = c;
            if (cart == null) {
                cart = new JSONObject().put("id", nextId()).put("merchant_id", m.getString("id"))
                        .put("date_created", now()).put("products", new JSONArray());
                mine.put(cart.getString("id"), cart);
            }
            return addLine(m, cart, in.getJSONObject("product"));
        }
        JSONObject cart = mine.get(r.get(3));
        if (cart == null || !cart.getString("merchant_id").equals(m.getString("id"))) {
            throw error(404, "cart_not_found", "Unknown cart " + r.get(3));
        }
        if (r.size() == 5 && r.get(4).equals("options")) return cartOptions(entity, m, cart);
        if (r.size() == 6 && r.get(4).equals("checkout")) return checkout(entity, m, r.get(5), in);
        switch (method) {
            case "GET":
                return cart;
            case "PUT":
                return addLine(m, cart, in.getJSONObject("product"));
            case "DELETE":
                JSONObject line = in.getJSONObject("product");
                JSONArray lines = cart.getJSONArray("products");
                for (int i = 0; i < lines.length(); i++) {
                    if (sameLine(lines.getJSONObject(i), line)) {
                        lines.remove(i);
                        return cart.put("date_updated", now());
                    }
                }
                throw error(404, "product_not_in_cart", "Product " + line.opt("id") + " is not in cart " + r.get(3));
            default:
                throw error(405, "method_not_allowed", method + " on a cart");
        }
    }

    private JSONArray cartOptions(String entity, JSONObject m, JSONObject cart) throws JSONException {
        return new JSONArray().put(cartOption(entity, m, cart));
    }

    /** Adds a product line to the cart, or adds its quantity to the same product with the same options. */
    private JSONObject addLine(JSONObject m, JSONObject cart, JSONObject line) throws JSONException {
        product(m, String.valueOf(line.get("id")));
        double qty = line.optDouble("qty", 1);
        if (!(qty > 0)) throw error(400, "invalid_quantity", "Quantity must be positive");
        JSONArray lines = cart.getJSONArray("products");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject existing = lines.getJSONObject(i);
            if (sameLine(existing, line)) {
                existing.put("qty", existing.getDouble("qty") + qty);
                return cart.put("date_updated", now());
            }
        }
        lines.put(new JSONObject().put("id", String.valueOf(line.get("id"))).put("qty", qty)
                .put("configurable_options", line.optJSONArray("configurable_options") == null ? new JSONArray() : line.getJSONArray("configurable_options"))
                .put("custom_options", line.optJSONArray("custom_options") == null ? new JSONArray() : line.getJSONArray("custom_options")));
        return cart.put("date_updated", now());
    }

    private static boolean sameLine(JSONObject a, JSONObject b) throws JSONException {
        return String.valueOf(a.get("id")).equals(String.valueOf(b.get("id")))
                && String.valueOf(a.optJSONArray("configurable_options")).equals(String.valueOf(b.optJSONArray("configurable_options")));
    }

    // ---------------------------------------------------------------- options, checkout, buy, orders

    private JSONObject productOption(String entity, JSONObject m, JSONObject line) throws JSONException {
        product(m, String.valueOf(line.get("id")));
        JSONObject lineCopy = new JSONObject(line.toString()).put("id", String.valueOf(line.get("id")));
        if (!lineCopy.has("qty")) lineCopy.put("qty", 1);
        return option(entity, m, "product", new JSONArray().put(lineCopy), null);
    }

    private JSONObject cartOption(String entity, JSONObject m, JSONObject cart) throws JSONException {
        if (cart.getJSONArray("products").length() == 0) throw error(400, "empty_cart", "The cart is empty");
        return option(entity, m, "cart", cart.getJSONArray("products"), cart.getString("id"));
    }

    /** A checkout option over product lines: what can be paid and delivered how, and the subtotal. */
    private JSONObject option(String entity, JSONObject m, String type, JSONArray lines, String cartId) throws JSONException {
        double subtotal = subtotal(m, lines);
        boolean virtual = allVirtual(lines);
        JSONArray shippingCodes = new JSONArray();
        for (int i = 0; !virtual && i < m.getJSONArray("shipping").length(); i++) {
            shippingCodes.put(m.getJSONArray("shipping").getJSONObject(i).getString("method_code"));
        }
        JSONArray payment = new JSONArray();
        JSONArray methods = m.getJSONArray("payment_methods");
        for (int i = 0; i < methods.length(); i++) {
            JSONObject pm = new JSONObject(methods.getJSONObject(i).toString());
            JSONArray brands = pm.optJSONArray("brands") == null ? new JSONArray() : pm.getJSONArray("brands");
            // What each method can be combined with: card networks and the delivery methods of these goods.
            pm.put("data", new JSONObject().put("supported_networks", brands).put("supported_types", new JSONArray())
                    .put("supported_shipping", shippingCodes).put("requirements", new JSONObject()));
            if (subtotal > 0 || !pm.getString("type").equals("basic")) payment.put(pm);
        }
        if (subtotal == 0) payment.put(new JSONObject().put("type", "free"));
        JSONObject option = new JSONObject().put("id", nextId()).put("type", type)
                .put("products", new JSONArray(lines.toString())).put("supported_payment_methods", payment)
                .put("supported_shipping_methods", virtual ? new JSONArray() : deliveryMethods(m))
                .put("options", new JSONObject().put("subtotal", subtotal)
                        .put("currency", m.getJSONObject("currency").getString("base_currency_code")));
        JSONObject stored = new JSONObject(option.toString()).put("merchant_id", m.getString("id"));
        if (cartId != null) stored.put("cart_id", cartId);
        options.computeIfAbsent(entity, k -> new HashMap<>()).put(option.getString("id"), stored);
        return option;
    }

    private double subtotal(JSONObject m, JSONArray lines) throws JSONException {
        double sum = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            sum += linePrice(product(m, String.valueOf(line.get("id"))), line) * line.getDouble("qty");
        }
        return Math.round(sum * 100) / 100.0;
    }

    private boolean allVirtual(JSONArray lines) throws JSONException {
        for (int i = 0; i < lines.length(); i++) {
            if (!products.get(String.valueOf(lines.getJSONObject(i).get("id"))).optBoolean("is_virtual")) return false;
        }
        return true;
    }

    /** Turns a checkout option into a pending order, priced with the chosen delivery. */
    private JSONObject checkout(String entity, JSONObject m, String optionId, JSONObject in) throws JSONException {
        JSONObject option = options.getOrDefault(entity, Map.of()).get(optionId);
        if (option == null || !option.getString("merchant_id").equals(m.getString("id"))) {
            throw error(404, "option_not_found", "Unknown checkout option " + optionId);
        }
        String payType = in.getJSONObject("payment_method").getString("type");
        if (!hasType(option.getJSONArray("supported_payment_methods"), payType)) {
            throw error(400, "payment_method_not_supported", "Payment method " + payType + " is not offered");
        }
        JSONArray lines = option.getJSONArray("products");
        JSONObject delivery = in.optJSONObject("shipping_method");
        JSONObject shipping = null;
        JSONObject storeDetails = null;
        JSONObject address = null;
        if (!allVirtual(lines)) {
            String code = delivery == null ? "" : delivery.optString("type");
            JSONArray shippingMethods = m.getJSONArray("shipping");
            for (int i = 0; i < shippingMethods.length(); i++) {
                if (shippingMethods.getJSONObject(i).getString("method_code").equals(code)) shipping = shippingMethods.getJSONObject(i);
            }
            if (shipping == null) throw error(400, "shipping_method_not_supported", "Delivery " + code + " is not offered");
            if (code.equals(STORE_PICKUP)) {
                JSONArray stores = m.getJSONArray("stores");
                for (int i = 0; i < stores.length(); i++) {
                    if (String.valueOf(stores.getJSONObject(i).getInt("id")).equals(delivery.optString("pickup_store"))) {
                        storeDetails = storeDetails(stores.getJSONObject(i));
                    }
                }
                if (storeDetails == null) throw error(400, "unknown_store", "Unknown pickup store " + delivery.optString("pickup_store"));
            } else {
                address = addressbook.getOrDefault(entity, Map.of()).get(delivery.optString("address_id"));
                if (address == null) throw error(400, "unknown_address", "Unknown delivery address " + delivery.optString("address_id"));
            }
        }
        double subtotal = subtotal(m, lines);
        double shippingPrice = shipping == null ? 0 : shipping.getDouble("price");
        double total = Math.round((subtotal + shippingPrice) * 100) / 100.0;
        JSONArray breakdown = new JSONArray().put(new JSONObject().put("type", "subtotal").put("amount", subtotal))
                .put(new JSONObject().put("type", "shipping").put("amount", shippingPrice))
                .put(new JSONObject().put("type", "total").put("amount", total));
        String orderId = String.valueOf(ids.incrementAndGet());
        JSONObject order = new JSONObject().put("order_id", orderId).put("merchant_id", m.getString("id"))
                .put("status", "pending").put("timestamp", now()).put("pay_with", payType).put("pan4", "")
                .put("lines", new JSONArray(lines.toString()))
                .put("price", new JSONObject().put("order_id", orderId).put("final_price", total).put("price_breakdown", breakdown)
                        .put("additional_attributes", new JSONArray()))
                .put("shipping_method", shipping == null
                        ? new JSONObject().put("carrier_code", "virtual").put("method_code", "virtual").put("display_name", "No delivery").put("price", 0)
                        : shipping);
        if (storeDetails != null) order.put("shipping_details", storeDetails).put("shipping_address_details", storeDetails.getJSONObject("address"));
        if (address != null) order.put("shipping_address_details", address);
        if (option.has("cart_id")) order.put("cart_id", option.getString("cart_id"));
        orders.computeIfAbsent(entity, k -> new LinkedHashMap<>()).put(orderId, order);
        return order.getJSONObject("price");
    }

    /**
     * Places a pending order for payment. The stand-in takes no money: a card order needs a wallet card and an
     * encrypted cvv and then waits (processing), cash waits for the shop (submitted), free orders complete.
     */
    private JSONObject buy(String entity, JSONObject m, String orderId, JSONObject in) throws JSONException {
        JSONObject order = orders.getOrDefault(entity, Map.of()).get(orderId);
        if (order == null || !order.getString("merchant_id").equals(m.getString("id"))) {
            throw error(404, "order_not_found", "Unknown order " + orderId);
        }
        if (!order.getString("status").equals("pending")) {
            throw error(409, "order_not_pending", "Order " + orderId + " is " + order.getString("status"));
        }
        JSONObject pm = in.getJSONObject("payment_method");
        String type = pm.optString("type", order.getString("pay_with"));
        if (!type.equals(order.getString("pay_with"))) {
            throw error(400, "payment_method_mismatch", "Order " + orderId + " was checked out for " + order.getString("pay_with"));
        }
        String status;
        if (type.equals("basic") || type.equals("fiserv")) {
            JSONObject card = wallet.getOrDefault(entity, Map.of()).get(pm.optString("pay_with"));
            if (card == null) throw error(400, "unknown_card", "Unknown wallet card " + pm.optString("pay_with"));
            if (!decrypt(pm.getString("cvv")).matches("\\d{3,4}")) throw error(400, "invalid_cvv", "Invalid cvv");
            order.put("pan4", card.getString("pan4"));
            status = "processing";
        } else if (type.equals("cash") || type.equals("manual_payment")) {
            status = "submitted";
        } else if (type.equals("free")) {
            status = "completed";
        } else {
            status = "processing";
        }
        JSONObject phone = phonebook.getOrDefault(entity, Map.of()).get(pm.optString("phone_id"));
        if (phone != null) order.put("phone", phone);
        setStatus(entity, order, status);
        if (order.has("cart_id")) carts.getOrDefault(entity, new HashMap<>()).remove(order.getString("cart_id"));
        double total = order.getJSONObject("price").getDouble("final_price");
        return new JSONObject().put("partner_id", partnerId()).put("partner_name", catalog.getJSONObject("partner").getString("name"))
                .put("order_id", orderId).put("payment_method", type).put("merchant_id", m.getString("id"))
                .put("name", m.getString("name")).put("email", m.optString("email")).put("phone_number", m.optString("phone_number"))
                .put("data", paymentRequest(type, orderId, total, new JSONObject().put("status", status).put("amount", total)
                        .put("currency", m.getJSONObject("currency").getString("base_currency_code"))));
    }

    /**
     * What a third-party payment app needs to pay the order, as its service would issue it: a UnionPay transaction
     * number, a WeChat prepay request, an Alipay order string. Nothing here is ever paid.
     */
    private JSONObject paymentRequest(String type, String orderId, double total, JSONObject data) throws JSONException {
        String nonce = Long.toHexString(random.nextLong());
        String timestamp = String.valueOf(Instant.now().getEpochSecond());
        if (type.equals("union_pay")) {
            data.put("transaction_number", timestamp + orderId);
        } else if (type.equals("we_chat")) {
            // WeChat Pay signs an app payment request over all its sorted fields with the
            // merchant's key. Here "sign" is only the hexadecimal Java hash code of the order id,
            // nonce and timestamp, and appid and partnerid both carry the partner id, so WeChat
            // itself would not accept this request.
            data.put("appid", partnerId()).put("partnerid", partnerId()).put("prepayid", "wx" + timestamp + orderId)
                    .put("noncestr", nonce).put("timestamp", timestamp).put("package", "Sign=WXPay")
                    .put("sign", Integer.toHexString((orderId + nonce + timestamp).hashCode()));
        } else if (type.equals("fiserv")) {
            // The issuer asks the cardholder to authenticate first (3-D Secure): the app posts this form in its WebView.
            data.put("flow", "fallback").put("form", new JSONObject().put("action", "http://localhost:" + socket.port() + "/acs/" + orderId)
                    .put("params", new JSONObject().put("order_id", orderId)));
        } else if (type.equals("ali_pay")) {
            // Alipay expects "sign" to be an RSA signature over the other parameters, made with
            // the merchant's private key. Here it is the random nonce, so the query string keeps
            // Alipay's shape, but Alipay itself would reject it.
            data.put("querystring", "app_id=" + partnerId() + "&biz_content=" + URLEncoder.encode(new JSONObject()
                    .put("out_trade_no", orderId).put("total_amount", String.format(Locale.ROOT, "%.2f", total)).toString(),
                    StandardCharsets.UTF_8) + "&timestamp=" + timestamp + "&sign=" + nonce);
        }
        return data;
    }

    /**
     * The card issuer's 3-D Secure pages, on "localhost" (the app's WebView posts the order's form there): the order
     * page asks the cardholder to confirm or refuse the payment; the answer authenticates the order (submitted, still
     * unpaid: no money is taken here) or cancels it, then redirects to the return address on the platform's host.
     */
    private void secure(HttpExchange ex, List<String> p) throws IOException {
        Map<String, String> form = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String html = "<p>Authentication finished</p>";
        String location = null;
        int status = 200;
        try {
            synchronized (this) {
                String orderId = p.size() > 1 ? p.get(1) : "";
                String entity = null;
                for (Map.Entry<String, Map<String, JSONObject>> e : orders.entrySet()) {
                    if (e.getValue().containsKey(orderId)) entity = e.getKey();
                }
                JSONObject order = entity == null ? null : orders.get(entity).get(orderId);
                if (orderId.equals("return")) {
                    html = "<p>Authentication finished</p>";
                } else if (order == null || !order.getString("pay_with").equals("fiserv") || !order.getString("status").equals("processing")) {
                    status = 404;
                    html = "<p>No payment to authenticate</p>";
                } else if (p.size() == 2) {
                    JSONObject m = merchants.get(order.getString("merchant_id"));
                    html = "<p>" + m.getString("name") + ": " + order.getJSONObject("price").getDouble("final_price") + " "
                            + m.getJSONObject("currency").getString("base_currency_code") + ", card ending " + order.getString("pan4")
                            + "</p><form method=\"POST\" action=\"/acs/" + orderId + "/answer\">"
                            + "<button name=\"answer\" value=\"confirm\">Confirm</button>"
                            + "<button name=\"answer\" value=\"refuse\">Refuse</button></form>";
                } else {
                    setStatus(entity, order, "confirm".equals(form.get("answer")) ? "submitted" : "canceled");
                    location = "http://127.0.0.1:" + socket.port() + "/api/acs/return?order=" + orderId;
                }
            }
        } catch (JSONException e) {
            status = 400;
            html = "<p>" + e.getMessage() + "</p>";
        }
        byte[] out = ("<!DOCTYPE html><html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        if (location != null) {
            ex.getResponseHeaders().set("Location", location);
            ex.sendResponseHeaders(302, -1);
        } else {
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private Object order(String entity, String method, List<String> r, Map<String, String> q) throws JSONException {
        Map<String, JSONObject> mine = orders.getOrDefault(entity, Map.of());
        if (r.size() == 1) {
            Instant from = q.containsKey("from") ? instant(q.get("from"), false) : Instant.MIN;
            Instant to = q.containsKey("to") ? instant(q.get("to"), true) : Instant.MAX;
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : mine.values()) {
                Instant at = Instant.parse(o.getString("timestamp"));
                if (!at.isBefore(from) && !at.isAfter(to)) list.add(o);
            }
            list.sort(Comparator.comparing((JSONObject o) -> o.optString("timestamp")).reversed());
            JSONArray out = new JSONArray();
            for (JSONObject o : list) out.put(orderDetails(entity, o));
            // The span asked for; without a start, the customer's history begins when the profile was made.
            String start = q.containsKey("from") ? q.get("from") : historyStart(entity, mine);
            return new JSONObject().put("orders", out).put("count", out.length())
                    .put("from", start).put("to", q.getOrDefault("to", now()));
        }
        JSONObject order = mine.get(r.get(1));
        if (order == null) throw error(404, "order_not_found", "Unknown order " + r.get(1));
        if (r.size() == 2) return orderDetails(entity, order);
        if (r.get(2).equals("status")) {
            return new JSONObject().put("transaction_id", order.getString("order_id")).put("status", order.getString("status"));
        }
        if (r.get(2).equals("abort") && method.equals("POST")) {
            String status = order.getString("status");
            if (!Arrays.asList("pending", "processing", "submitted").contains(status)) {
                throw error(409, "order_not_abortable", "Order " + r.get(1) + " is " + status);
            }
            setStatus(entity, order, "canceled");
            return new JSONObject().put("order_id", order.getString("order_id")).put("status", "canceled");
        }
        throw error(404, "not_found", "No such order resource " + r.get(2));
    }

    private String historyStart(String entity, Map<String, JSONObject> mine) throws JSONException {
        String start = profiles.get(entity).optString("date_created", now());
        for (JSONObject o : mine.values()) {
            if (o.getString("timestamp").compareTo(start) < 0) start = o.getString("timestamp");
        }
        return start;
    }

    /**
     * An order the customer placed and that ended with the given status at the given time, as the history of an
     * account that was in use before: one product line at its catalogue price, no delivery.
     */
    public synchronized String addOrder(String entity, String productId, int qty, String status, Instant at) {
        try {
            JSONObject p = products.get(productId);
            double total = Math.round(p.getDouble("price") * qty * 100) / 100.0;
            String orderId = String.valueOf(ids.incrementAndGet());
            JSONObject order = new JSONObject().put("order_id", orderId).put("merchant_id", p.getString("merchant_id"))
                    .put("status", status).put("timestamp", at.truncatedTo(ChronoUnit.SECONDS).toString())
                    .put("pay_with", "cash").put("pan4", "")
                    .put("lines", new JSONArray().put(new JSONObject().put("id", productId).put("qty", qty)))
                    .put("price", new JSONObject().put("order_id", orderId).put("final_price", total)
                            .put("price_breakdown", new JSONArray().put(new JSONObject().put("type", "total").put("amount", total))))
                    .put("shipping_method", new JSONObject().put("carrier_code", "virtual").put("method_code", "virtual")
                            .put("display_name", "No delivery").put("price", 0));
            orders.computeIfAbsent(entity, k -> new LinkedHashMap<>()).put(orderId, order);
            return orderId;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The customer's orders as the stand-in holds them (copies), oldest first. */
    public synchronized List<JSONObject> orders(String entity) {
        try {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject order : orders.getOrDefault(entity, Map.of()).values()) out.add(new JSONObject(order.toString()));
            return out;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The merchant hands a submitted order over to the customer (on its side of the platform): the order is completed
     * and the order-update sockets that joined it are told.
     */
    public synchronized void complete(String entity, String orderId) {
        try {
            setStatus(entity, orders.get(entity).get(orderId), "completed");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether an order-update socket has joined the order's topic. */
    public boolean followed(String orderId) {
        return socket.joined(":order:" + orderId);
    }

    /** Publishes a new app version for a platform, as the store would after a release. */
    public synchronized void setAppVersion(String platform, String version, int versionCode) {
        try {
            JSONArray versions = catalog.getJSONArray("app_versions");
            for (int i = 0; i < versions.length(); i++) {
                if (versions.getJSONObject(i).getString("platform").equals(platform)) {
                    versions.getJSONObject(i).put("version", version).put("version_code", versionCode);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject orderDetails(String entity, JSONObject o) throws JSONException {
        JSONObject m = merchants.get(o.getString("merchant_id"));
        JSONObject profile = profiles.get(entity);
        JSONArray items = new JSONArray();
        JSONArray lines = o.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            items.put(productJson(products.get(line.getString("id"))).put("quantity", (int) line.getDouble("qty"))
                    .put("configurable_options", new JSONArray()).put("custom_options", line.optJSONArray("custom_options")));
        }
        JSONObject out = new JSONObject().put("order_id", o.getString("order_id")).put("partner_id", partnerId())
                .put("timestamp", o.getString("timestamp")).put("status", o.getString("status"))
                .put("price", o.getJSONObject("price")).put("items", items)
                .put("merchant_id", m.getString("id")).put("merchant_name", m.getString("name"))
                .put("merchant_email", m.optString("email")).put("merchant_phone", m.optString("phone_number"))
                .put("first_name", profile.optString("first_name")).put("last_name", profile.optString("last_name"))
                .put("email", profile.optString("email")).put("shipping_method", o.getJSONObject("shipping_method"))
                .put("phone", o.optJSONObject("phone") == null ? new JSONObject() : o.getJSONObject("phone"))
                .put("pay_with", o.getString("pay_with")).put("pan4", o.getString("pan4"));
        for (String key : new String[]{"shipping_address_details", "shipping_details"}) {
            if (o.has(key)) out.put(key, o.get(key));
        }
        return out;
    }

    private static Instant instant(String value, boolean endOfDay) {
        if (value.length() == 10) {
            Instant start = LocalDate.parse(value).atStartOfDay().toInstant(ZoneOffset.UTC);
            return endOfDay ? start.plus(1, ChronoUnit.DAYS).minusSeconds(1) : start;
        }
        return Instant.parse(value);
    }

    // ---------------------------------------------------------------- wallet, address book, phone book, barcode

    private Object walletCall(String entity, String method, List<String> r, JSONObject in) throws JSONException {
        Map<String, JSONObject> cards = wallet.computeIfAbsent(entity, k -> new LinkedHashMap<>());
        if (r.size() == 1 && method.equals("GET")) return new JSONArray(cards.values());
        if (r.size() == 1 && method.equals("POST")) {
            if (in.optString("pan").isEmpty()) throw error(400, "missing_pan", "A new card needs its encrypted number");
            String pan = decrypt(in.getString("pan"));
            if (!pan.matches("\\d{12,19}") || !pan.endsWith(in.optString("pan4")) || !pan.startsWith(in.optString("pan6"))) {
                throw error(400, "invalid_pan", "The card number does not match its digits");
            }
            JSONObject card = new JSONObject().put("id", nextId()).put("type", "card").put("brand", brand(pan))
                    .put("pan4", pan.substring(pan.length() - 4)).put("pan6", pan.substring(0, 6)).put("pan", "");
            cards.put(card.getString("id"), editCard(entity, card, in));
            return card;
        }
        JSONObject card = cards.get(r.get(1));
        if (card == null) throw error(404, "card_not_found", "Unknown wallet card " + r.get(1));
        switch (method) {
            case "GET":
                return card;
            case "PUT":
                return editCard(entity, card, in);
            case "DELETE":
                cards.remove(r.get(1));
                return null;
            default:
                throw error(405, "method_not_allowed", method + " on a wallet card");
        }
    }

    /** Applies the editable card fields; the expiry is mmYY and a billing address must be in the address book. */
    private JSONObject editCard(String entity, JSONObject card, JSONObject in) throws JSONException {
        String expires = in.optString("expires_on");
        if (!expires.matches("(0[1-9]|1[0-2])\\d\\d")) throw error(400, "invalid_expiry", "Expiry must be mmYY");
        String addressId = in.optString("address_id");
        if (!addressId.isEmpty() && !addressbook.getOrDefault(entity, Map.of()).containsKey(addressId)) {
            throw error(400, "unknown_address", "Unknown billing address " + addressId);
        }
        return card.put("short_name", in.optString("short_name")).put("name_on_card", in.optString("name_on_card"))
                .put("expires_on", expires).put("valid_from", in.isNull("valid_from") ? JSONObject.NULL : in.optString("valid_from"))
                .put("address_id", addressId);
    }

    /** The brand under the name the app reads it by (its CardBrand names). */
    private static String brand(String pan) {
        if (pan.startsWith("4")) return "VISA";
        if (pan.matches("5[1-5].*|2[2-7].*")) return "MASTERCARD";
        if (pan.startsWith("62")) return "CHINA_UNION_PAY";
        if (pan.matches("3[47].*")) return "AMERICAN_EXPRESS";
        return "UNKNOWN";
    }

    /** A customer's list of records (addresses, phones, favourites): list, read, create, update, delete. */
    private Object book(Map<String, Map<String, JSONObject>> books, String entity, String method, List<String> r,
                        JSONObject in, String what) throws JSONException {
        Map<String, JSONObject> mine = books.computeIfAbsent(entity, k -> new LinkedHashMap<>());
        if (r.size() == 1 && method.equals("GET")) return new JSONArray(mine.values());
        if (r.size() == 1 && method.equals("POST")) {
            JSONObject record = new JSONObject(in.toString()).put("id", nextId()).put("date_created", now());
            mine.put(record.getString("id"), record);
            return record;
        }
        JSONObject record = mine.get(r.get(1));
        if (record == null) throw error(404, what + "_not_found", "Unknown " + what + " " + r.get(1));
        switch (method) {
            case "GET":
                return record;
            case "PUT":
                for (String key : keys(in)) if (!key.equals("id") && !key.equals("date_created")) record.put(key, in.get(key));
                return record.put("date_updated", now());
            case "DELETE":
                mine.remove(r.get(1));
                return null;
            default:
                throw error(405, "method_not_allowed", method + " on a " + what);
        }
    }

    private JSONObject barcode(List<String> r) throws JSONException {
        String value = r.size() == 2 && r.get(1).startsWith("1d_") ? r.get(1).substring(3) : "";
        String url = catalog.getJSONObject("barcodes").optString(value);
        if (url.isEmpty()) throw error(404, "barcode_not_found", "No trigger for barcode " + value);
        return new JSONObject().put("url", url);
    }

    // ---------------------------------------------------------------- helpers

    private static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        o.keys().forEachRemaining(out::add);
        return out;
    }

    private String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static void index(JSONArray array, Map<String, JSONObject> into) throws JSONException {
        for (int i = 0; i < array.length(); i++) into.put(array.getJSONObject(i).getString("id"), array.getJSONObject(i));
    }

    private static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) if (array.getString(i).equals(value)) return true;
        return false;
    }

    private static boolean hasType(JSONArray methods, String type) throws JSONException {
        for (int i = 0; i < methods.length(); i++) if (methods.getJSONObject(i).getString("type").equals(type)) return true;
        return false;
    }

    /** A form or query string's decoded fields (the engagement stand-in reads its queries with it too). */
    public static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }
}
