/*
 * Stand-in for the scanning SDK vendor's outside services, for this machine only: the camera settings knowledge base
 * that quavitia.KbDownloadTask downloads (pointed here with -Dcalretra.kb.url=http://127.0.0.1:PORT), and the token
 * service and metrics resolver that sdk.metrics.MetricsReporter reports to (-Dcalretra.metrics.url=http://127.0.0.1:PORT).
 * It listens on the loopback address (JDK com.sun.net.httpserver) and keeps its state in memory: it serves the
 * knowledge base built from the device entries it holds (its version goes up with each change), issues a bearer token
 * for each client-credentials request with the "track" scope, and takes a report only with a token it issued and the
 * report id that the query names; it keeps each report it takes.
 */
package stubs.scanservices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ScanServices {

    static final String KB_PATH = "/quavitia/CameraSettingsKB_Android.json";
    static final String TOKEN_PATH = "/core/connect/token";
    static final String RECORD_PATH = "/api/v2/Track/record";

    private HttpServer server;
    /** Device pattern ("Manufacturer Model" or a part of it) to its settings. */
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    private int revision;
    private int downloads;
    private final List<String> tokens = new ArrayList<>();
    private final List<JSONObject> reports = new ArrayList<>();

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange);
            } catch (Exception e) {
                reply(exchange, 500, "{\"error\":\"server_error\"}");
            }
        });
        server.start();
    }

    /** Scheme and host to give as -Dcalretra.kb.url and -Dcalretra.metrics.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds or changes one camera setting of a device; the knowledge base gets a new version. */
    public synchronized void putDeviceSetting(String device, String name, String value) {
        devices.computeIfAbsent(device, d -> new LinkedHashMap<>()).put(name, value);
        revision++;
    }

    public synchronized int downloads() {
        return downloads;
    }

    public synchronized int tokensIssued() {
        return tokens.size();
    }

    /** The reports taken, in order. */
    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (KB_PATH.equals(path) && "GET".equals(method)) {
            reply(exchange, 200, knowledgeBase().toString());
        } else if (TOKEN_PATH.equals(path) && "POST".equals(method)) {
            token(exchange);
        } else if (RECORD_PATH.equals(path) && "POST".equals(method)) {
            record(exchange);
        } else {
            reply(exchange, 404, "{\"error\":\"not_found\"}");
        }
    }

    private synchronized JSONObject knowledgeBase() throws JSONException {
        downloads++;
        JSONArray entries = new JSONArray();
        for (Map.Entry<String, Map<String, String>> device : devices.entrySet()) {
            entries.put(new JSONObject().put("device", device.getKey()).put("settings", new JSONObject(device.getValue())));
        }
        return new JSONObject().put("version", "1." + revision).put("label", "stand-in").put("devices", entries);
    }

    /** OAuth 2.0 client credentials: a form with the grant, a client id and secret, and the "track" scope. */
    private void token(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!"client_credentials".equals(form.get("grant_type"))) {
            reply(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
            return;
        }
        if (isEmpty(form.get("client_id")) || isEmpty(form.get("client_secret")) || !"track".equals(form.get("scope"))) {
            reply(exchange, 400, "{\"error\":\"invalid_client\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        synchronized (this) {
            tokens.add(token);
        }
        reply(exchange, 200, new JSONObject().put("access_token", token).put("expires_in", 3600)
                .put("token_type", "Bearer").toString());
    }

    /** A report: a token issued here, the client named, and a JSON body whose reportId the query names. */
    private void record(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
        synchronized (this) {
            if (!tokens.contains(token)) {
                reply(exchange, 401, "{\"error\":\"invalid_token\"}");
                return;
            }
        }
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        JSONObject report;
        try {
            report = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            reply(exchange, 400, "{\"error\":\"not_json\"}");
            return;
        }
        if (isEmpty(query.get("client")) || !report.optString("reportId").equals(query.get("customkeyidentifier"))
                || !report.has("schemaVersion") || !report.has("device")) {
            reply(exchange, 400, "{\"error\":\"invalid_report\"}");
            return;
        }
        synchronized (this) {
            reports.add(report);
        }
        reply(exchange, 200, "{}");
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) {
                    values.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in on its own: java ... stubs.scanservices.ScanServices [port]. */
    public static void main(String[] args) throws IOException {
        ScanServices services = new ScanServices();
        services.start(args.length > 0 ? Integer.parseInt(args[0]) : 8490);
        System.out.println("Scan services stand-in at " + services.url());
    }
}
