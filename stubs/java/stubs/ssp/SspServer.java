/*
 * Stand-in of the engagement service (SSP, the server behind com.calretra.sdk.api.authentication.auth0
 * HttpClientFactory, sdk.old_ssp SspActManager and GeofenceManager, sdk.ssp SspMerchantManager and the
 * SspResolver), for this machine only: the real service can't be had here. Built on the JDK's
 * com.sun.net.httpserver, it listens on loopback and keeps its data in memory: the OAuth clients, merchants,
 * acts and geolocated engagements of engagements.json next to this file, and the tokens it issues, the
 * resolves it is asked for and the answers submitted to it.
 * It answers in the form the SDK's models parse:
 * - POST v1/OAuthProxy/token: client id, secret and audience checked, a bearer token that expires;
 * - GET v1/Engagements/geolocation/triggered: the engagements whose area lies within the radius asked for
 *   around the position, nearest first, with their distance, paged; positions taken and given in WGS84 or BD09;
 * - POST v1/resolver/{width}/api/v2/payoffcpm/{engagementId}: the engagement's act, product or category;
 * - GET v1/Acts/{id}/{width}, v1/Acts/acts/{width}: acts (questionnaires, page-building-block acts);
 * - POST v1/submissions/act/{id}/answers: the answers, checked against the act's required questions and choices;
 *   the submission kept is the answer (the submission with its id, act and date);
 * - GET v1/submissions?entityId=: a customer's submissions;
 * - GET v1/merchant/GetTermsAndConditions?rceMerchantId=: a merchant's terms.
 * Every call but the token one needs a live bearer token, else 401. Failures are {"errors":[{"type","code","message"}]}.
 * Start it with `main [port]` and point the app at it with -Dcalretra.ssp.url=http://127.0.0.1:PORT.
 */
package stubs.ssp;

import com.calretra.demo.location.CoordinateTransform;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.platform.PlatformApi;

public class SspServer {

    /** Token lifetime, in seconds. */
    static final long TOKEN_TTL_SECONDS = 3600;
    static final String VALIDATION = "One or more validation errors occurred.";

    /** An error answer: HTTP status, the error's type and message. */
    static class Failure extends Exception {
        final int status;
        final String type;

        Failure(int status, String type, String message) {
            super(message);
            this.status = status;
            this.type = type;
        }
    }

    private final JSONObject seed;
    private final Map<String, JSONObject> acts = new LinkedHashMap<>();
    private final Map<String, JSONObject> merchants = new HashMap<>();
    private final List<JSONObject> engagements = new ArrayList<>();
    /** Token to its expiry in epoch milliseconds. */
    private final Map<String, Long> tokens = new HashMap<>();
    private final List<JSONObject> submissions = new ArrayList<>();
    private final List<JSONObject> resolves = new ArrayList<>();
    private int tokensIssued;
    private final HttpServer server;

    private SspServer(int port) throws IOException, JSONException {
        try (InputStream in = SspServer.class.getResourceAsStream("engagements.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (JSONObject act : list(seed.getJSONArray("acts"))) acts.put(act.getString("id"), act);
        for (JSONObject m : list(seed.getJSONArray("merchants"))) merchants.put(String.valueOf(m.getInt("merchantId")), m);
        engagements.addAll(list(seed.getJSONArray("engagements")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts on loopback; port 0 takes a free port. */
    public static SspServer start(int port) throws IOException {
        try {
            SspServer ssp = new SspServer(port);
            ssp.server.start();
            return ssp;
        } catch (JSONException e) {
            throw new IOException("engagement stand-in: cannot read engagements.json", e);
        }
    }

    public static void main(String[] args) throws IOException {
        SspServer ssp = start(args.length > 0 ? Integer.parseInt(args[0]) : 8490);
        System.out.println("Engagement service stand-in on " + ssp.url() + " (-Dcalretra.ssp.url=" + ssp.url() + ")");
    }

    /** The base URL the app takes, e.g. http://127.0.0.1:8490. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Ends every token issued so far, as their lifetime running out would. */
    public synchronized void expireTokens() {
        tokens.replaceAll((token, expiry) -> 0L);
    }

    public synchronized int tokensIssued() {
        return tokensIssued;
    }

    /** The answers submitted for an act, oldest first, as the app sent them. */
    public synchronized List<JSONObject> submissions(String actId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : submissions) if (s.optString("actId").equals(actId)) out.add(s);
        return out;
    }

    /** The engagement ids resolved so far, oldest first. */
    public synchronized List<String> resolvedEngagements() {
        List<String> out = new ArrayList<>();
        for (JSONObject r : resolves) out.add(r.optString("engagementId"));
        return out;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String text;
        try {
            try {
                text = route(exchange).toString();
            } catch (Failure f) {
                status = f.status;
                text = new JSONObject().put("errors", new JSONArray().put(new JSONObject()
                        .put("type", f.type).put("code", String.valueOf(f.status)).put("message", f.getMessage()))).toString();
            }
        } catch (Exception e) {
            status = 400;
            text = "{\"errors\":[{\"type\":\"bad_request\",\"code\":\"400\",\"message\":\"Incorrect or malformed parameters\"}]}";
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        if (status == 401) exchange.getResponseHeaders().add("WWW-Authenticate", "Bearer");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        List<String> p = new ArrayList<>();
        for (String s : exchange.getRequestURI().getRawPath().split("/")) {
            if (!s.isEmpty()) p.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        }
        Map<String, String> q = PlatformApi.query(exchange.getRequestURI().getRawQuery());
        String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject in = raw.isEmpty() ? new JSONObject() : new JSONObject(raw);

        if (method.equals("POST") && p.equals(Arrays.asList("v1", "OAuthProxy", "token"))) {
            return token(in);
        }
        authorized(exchange.getRequestHeaders().getFirst("Authorization"));
        if (p.size() < 2 || !p.get(0).equals("v1")) throw notFound(method, p);
        switch (p.get(1)) {
            case "Engagements":
                if (method.equals("GET") && p.size() == 4 && p.get(2).equals("geolocation") && p.get(3).equals("triggered")) {
                    return nearby(q);
                }
                break;
            case "resolver":
                if (method.equals("POST") && p.size() >= 6 && p.get(3).equals("api") && p.get(5).equals("payoffcpm")) {
                    return resolve(p.size() == 7 ? p.get(6) : null, q.get("watermark_id"), in);
                }
                break;
            case "Acts":
                if (method.equals("GET") && p.size() == 4 && p.get(2).equals("acts")) return actBundle(q);
                if (method.equals("GET") && p.size() == 4) return act(p.get(2));
                break;
            case "submissions":
                if (method.equals("POST") && p.size() == 5 && p.get(2).equals("act") && p.get(4).equals("answers")) {
                    return submit(p.get(3), in);
                }
                if (method.equals("GET") && p.size() == 2) return history(q.getOrDefault("entityId", ""));
                break;
            case "merchant":
                if (method.equals("GET") && p.size() == 3 && p.get(2).equals("GetTermsAndConditions")) {
                    return terms(q.getOrDefault("rceMerchantId", ""));
                }
                break;
            default:
                break;
        }
        throw notFound(method, p);
    }

    // ---------------------------------------------------------------- token

    private JSONObject token(JSONObject in) throws Exception {
        boolean known = false;
        for (JSONObject c : list(seed.getJSONArray("clients"))) {
            known |= c.getString("clientId").equals(in.optString("clientId"))
                    && c.getString("clientSecret").equals(in.optString("clientSecret"));
        }
        if (!known) throw new Failure(401, "invalid_client", "Unknown client or wrong secret");
        if (!in.optString("apiAudience").equals(url())) {
            throw new Failure(403, "invalid_audience", "This service is not " + in.optString("apiAudience"));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, System.currentTimeMillis() + TOKEN_TTL_SECONDS * 1000);
        tokensIssued++;
        return new JSONObject().put("bearerToken", token).put("expiresIn", TOKEN_TTL_SECONDS);
    }

    private void authorized(String header) throws Failure {
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
        Long expiry = tokens.get(token);
        if (expiry == null) throw new Failure(401, "invalid_token", "Invalid Token");
        if (expiry <= System.currentTimeMillis()) {
            throw new Failure(401, "expired_token", "Your token has expired, refresh your token and try again");
        }
    }

    // ---------------------------------------------------------------- engagements

    private JSONObject nearby(Map<String, String> q) throws Exception {
        double lat, lng;
        int radius, limit, offset;
        try {
            lat = Double.parseDouble(q.get("area.center.latitude"));
            lng = Double.parseDouble(q.get("area.center.longitude"));
            radius = Integer.parseInt(q.get("area.radiusinmeters"));
            limit = Integer.parseInt(q.getOrDefault("limit", "20"));
            offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        } catch (RuntimeException e) {
            throw new Failure(400, "bad_parameters", "Incorrect or malformed parameters");
        }
        double[] here = toWgs84(lng, lat, q.getOrDefault("area.coordinatestype", "WGS84"));
        String resultSystem = q.getOrDefault("ResultCoordinateType", "WGS84");

        List<JSONObject> found = new ArrayList<>();
        for (JSONObject e : engagements) {
            JSONObject area = e.getJSONObject("area");
            int distance = (int) Math.round(meters(here[1], here[0], area.getDouble("latitude"), area.getDouble("longitude")));
            if (distance - area.getInt("radiusInMeters") <= radius) {
                found.add(engagementJson(e, distance, resultSystem));
            }
        }
        found.sort((a, b) -> Integer.compare(a.optInt("proximity"), b.optInt("proximity")));
        JSONArray page = new JSONArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) page.put(found.get(i));
        return new JSONObject()
                .put("engagements", new JSONObject()
                        .put("meta", new JSONObject().put("offset", offset).put("limit", limit).put("total", found.size()))
                        .put("data", page))
                .put("currentDate", Instant.now().toString());
    }

    private JSONObject engagementJson(JSONObject e, int distance, String system) throws JSONException {
        JSONObject area = e.getJSONObject("area");
        double[] center = fromWgs84(area.getDouble("longitude"), area.getDouble("latitude"), system);
        JSONObject out = new JSONObject();
        for (String key : new String[]{"id", "name", "shortDescription", "longDescription", "clientReferenceId",
                "validityPeriods", "relatedItem"}) {
            out.put(key, e.get(key));
        }
        return out.put("proximity", distance)
                .put("isValidNow", true)
                .put("areas", new JSONArray().put(new JSONObject()
                        .put("center", new JSONObject().put("latitude", center[1]).put("longitude", center[0]))
                        .put("radiusInMeters", area.getInt("radiusInMeters"))
                        .put("coordinatesType", system)));
    }

    /** Great-circle distance in metres. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** {lng, lat} in WGS84 from a position in the named system (BD09 back through GCJ-02). */
    static double[] toWgs84(double lng, double lat, String system) {
        if (!system.equals("BD09")) return new double[]{lng, lat};
        double[] gcj = CoordinateTransform.bd09togcj02(lng, lat, false);
        double[] shifted = CoordinateTransform.wgs84togcj02(gcj[0], gcj[1], false);
        return new double[]{2 * gcj[0] - shifted[0], 2 * gcj[1] - shifted[1]};
    }

    static double[] fromWgs84(double lng, double lat, String system) {
        return system.equals("BD09") ? CoordinateTransform.wgs84tobd09(lng, lat, false) : new double[]{lng, lat};
    }

    private JSONObject resolve(String engagementId, String watermarkId, JSONObject tracking) throws Exception {
        JSONObject engagement = null;
        for (JSONObject e : engagements) {
            if (e.getString("id").equals(engagementId)
                    || (engagementId == null && watermarkId != null && watermarkId.equals(e.optString("watermarkId", null)))) {
                engagement = e;
            }
        }
        if (engagement == null) throw new Failure(404, "not_found", "No engagement " + (engagementId != null ? engagementId : watermarkId));
        resolves.add(new JSONObject(tracking.toString()).put("engagementId", engagement.getString("id")));

        JSONObject payoff = engagement.getJSONObject("payoff");
        JSONObject payload = new JSONObject().put("isActive", true).put("serviceId", engagement.getString("clientReferenceId"));
        if (payoff.has("act")) {
            payload.put("act", act(payoff.getString("act")));
        } else if (payoff.has("product")) {
            payload.put("product", payoff.getJSONObject("product"));
        } else {
            payload.put("category", payoff.getJSONObject("category"));
        }
        return new JSONObject()
                .put("calretraCustomPayload", payload)
                .put("payoffs", new JSONArray().put(new JSONObject()
                        .put("actionToken", engagement.getString("id")).put("title", engagement.getString("name"))));
    }

    // ---------------------------------------------------------------- acts

    /** The act as the app reads it: its merchant as an object, active. */
    private JSONObject act(String id) throws Exception {
        JSONObject act = acts.get(id);
        if (act == null) throw new Failure(404, "not_found", "No act " + id);
        JSONObject out = new JSONObject(act.toString()).put("isActive", true);
        for (String list : new String[]{"questions", "images", "pageBuildingBlocks"}) {
            if (!out.has(list)) out.put(list, new JSONArray());
        }
        JSONObject merchant = merchants.get(String.valueOf(act.getInt("merchantId")));
        return out.put("merchantId", new JSONObject().put("merchantId", merchant.getInt("merchantId"))
                .put("regionId", merchant.getString("regionId")));
    }

    private JSONObject actBundle(Map<String, String> q) throws Exception {
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(q.getOrDefault("limit", "20"));
        List<String> ids = new ArrayList<>(acts.keySet());
        JSONArray data = new JSONArray();
        for (int i = offset; i < ids.size() && i < offset + limit; i++) data.put(act(ids.get(i)));
        return new JSONObject().put("meta", new JSONObject().put("offset", offset).put("limit", limit).put("total", ids.size()))
                .put("data", data);
    }

    /**
     * Takes the answers when each required question or form block has one, and each choice is one
     * the act offers; else a validation error naming the questions.
     */
    private JSONObject submit(String actId, JSONObject in) throws Exception {
        JSONObject act = acts.get(actId);
        if (act == null) throw new Failure(404, "not_found", "No act " + actId);
        Map<String, String> answers = new HashMap<>();
        JSONArray given = in.optJSONArray("answers");
        for (int i = 0; given != null && i < given.length(); i++) {
            JSONObject a = given.getJSONObject(i);
            answers.put(a.optString("questionId"), a.optString("answer").trim());
        }
        List<String> wrong = new ArrayList<>();
        for (JSONObject question : list(act.optJSONArray("questions"))) {
            List<String> choices = new ArrayList<>();
            for (JSONObject v : list(question.optJSONArray("values"))) choices.add(v.getString("id"));
            check(question.getString("id"), question.optBoolean("required"), choices, answers, wrong);
        }
        for (JSONObject block : list(act.optJSONArray("pageBuildingBlocks"))) {
            String type = block.optString("type");
            if (!type.equals("dateField") && !type.equals("select") && !type.equals("textField")) continue;
            List<String> choices = new ArrayList<>();
            for (JSONObject o : list(block.optJSONArray("selectionOptions"))) choices.add(String.valueOf(o.get("value")));
            check(block.getString("id"), block.optBoolean("required"), choices, answers, wrong);
        }
        if (!wrong.isEmpty()) throw new Failure(400, "validation", VALIDATION + " " + String.join(", ", wrong));

        JSONObject record = new JSONObject(in.toString())
                .put("id", UUID.randomUUID().toString())
                .put("actId", actId)
                .put("actName", act.getString("name"))
                .put("dateCreated", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
                .put("hasCoupons", hasCoupon(act));
        submissions.add(record);
        return record;
    }

    private static void check(String id, boolean required, List<String> choices, Map<String, String> answers, List<String> wrong) {
        String answer = answers.getOrDefault(id, "");
        if (answer.isEmpty() ? required : !choices.isEmpty() && !choices.contains(answer)) wrong.add(id);
    }

    private static boolean hasCoupon(JSONObject act) throws JSONException {
        for (JSONObject block : list(act.optJSONArray("pageBuildingBlocks"))) {
            if (block.optString("type").equals("coupon")) return true;
        }
        return false;
    }

    private JSONObject history(String entityId) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject s : submissions) if (s.optString("entityId").equals(entityId)) data.put(s);
        return new JSONObject().put("meta", new JSONObject().put("offset", 0).put("limit", data.length()).put("total", data.length()))
                .put("data", data);
    }

    private JSONObject terms(String merchantId) throws Exception {
        JSONObject m = merchants.get(merchantId);
        if (m == null) throw new Failure(404, "not_found", "No merchant " + merchantId);
        return new JSONObject()
                .put("termsAndConditionsUrl", m.getString("termsAndConditionsUrl"))
                .put("privacyPolicyUrl", m.getString("privacyPolicyUrl"))
                .put("companyInformationUrl", m.getString("companyInformationUrl"));
    }

    // ---------------------------------------------------------------- helpers

    private static Failure notFound(String method, List<String> p) {
        return new Failure(404, "not_found", "No such resource: " + method + " /" + String.join("/", p));
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.getJSONObject(i));
        return out;
    }
}
