/*
 * Stand-in of the RUA account service (the server behind com.calretra.demo.rua.RuaManager), for this
 * machine only: the real service can't be had here. Built on the JDK's com.sun.net.httpserver, it
 * listens on loopback and keeps accounts, hashed passwords, sessions, tokens and the codes it "sends"
 * (SMS and e-mail go to an in-memory outbox, printed by main) in memory. It answers the requests
 * RuaManager sends, in the form RuaManager parses: a user JSON body, the access token in the
 * Authorization header (login) or in "accessToken" (ping), and failures as
 * {"errors":[{"code","type","message"}]} with the codes of BackendErrorType.
 * Start it with `main [port]` and point the app at it with -Dcalretra.rua.url=http://127.0.0.1:PORT/v2.
 */
package stubs.rua;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class RuaServer {

    /** Access token lifetime when the request names no ttl, in seconds. */
    static final long DEFAULT_TTL_SECONDS = 3600;
    /** Resends of a confirmation or reset code allowed per account. */
    static final int MAX_RESENDS = 3;
    static final String PARTNER = "calretra-demo";
    static final String NO_RECORD = "Sorry, we do not have a record of this user in our system. Please check the email address you signed up with and try again.";

    static class Account {
        final String id = UUID.randomUUID().toString();
        final String entity = UUID.randomUUID().toString();
        final String createdAt = Instant.now().toString();
        String username, email, phone, firstName, lastName, updatedAt;
        byte[] salt, passwordHash;
        boolean guest, phoneVerified = true;
        String smsCode, resetToken;
        int resends;
    }

    /** One login; ping refreshes its access token until logout ends it. */
    static class Session {
        final Account account;
        boolean ended;

        Session(Account account) {
            this.account = account;
        }
    }

    static class AccessToken {
        final Session session;
        final long expiresAtMillis;

        AccessToken(Session session, long expiresAtMillis) {
            this.session = session;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    /** An error answer: HTTP status and the backend's code, type and message. */
    static class Failure extends Exception {
        final int status, code;
        final String type;

        Failure(int status, int code, String type, String message) {
            super(message);
            this.status = status;
            this.code = code;
            this.type = type;
        }
    }

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, AccessToken> tokens = new HashMap<>();
    /** Messages "sent" to a phone number or e-mail address, newest last. */
    private final Map<String, List<String>> outbox = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    private RuaServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts on loopback; port 0 takes a free port. */
    public static RuaServer start(int port) throws IOException {
        RuaServer rua = new RuaServer(port);
        rua.server.start();
        return rua;
    }

    public static void main(String[] args) throws IOException {
        RuaServer rua = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("RUA stand-in on " + rua.url() + " (-Dcalretra.rua.url=" + rua.url() + ")");
    }

    /** The endpoint the app takes, e.g. http://127.0.0.1:8089/v2. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v2";
    }

    public void stop() {
        server.stop(0);
    }

    /** Lets every access token issued so far run out, as its ttl would. */
    public synchronized void expireTokens() {
        tokens.replaceAll((token, t) -> new AccessToken(t.session, 0));
    }

    /** The last code or token sent to this phone number or e-mail address, or null. */
    public synchronized String lastMessageTo(String address) {
        List<String> messages = outbox.get(address);
        return messages == null ? null : messages.get(messages.size() - 1);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new HashMap<>();
        int status = 200;
        String text;
        try {
            JSONObject body;
            try {
                body = route(exchange, headers);
            } catch (Failure f) {
                status = f.status;
                body = new JSONObject().put("errors", new JSONArray().put(new JSONObject()
                        .put("code", f.code).put("type", f.type).put("message", f.getMessage())));
            }
            text = body.toString();
        } catch (Exception e) {
            status = 400;
            text = "{\"errors\":[{\"code\":0,\"type\":\"Cannot process entity in request body\",\"message\":\"Cannot process entity in request body\"}]}";
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject route(HttpExchange exchange, Map<String, String> headers) throws Exception {
        String method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject in = raw.isEmpty() ? new JSONObject() : new JSONObject(raw);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");

        switch (method + " " + path) {
            case "POST /v2/credentials/register":
                return register(in);
            case "POST /v2/credentials/register/guest":
                return registerGuest();
            case "POST /v2/credentials/login/guest":
                return loginGuest(in, headers);
            case "POST /v3/credentials/login":
                return login(in, ttl(uri), headers);
            case "GET /v2/credentials/ping":
                return ping(auth, ttl(uri));
            case "GET /v1/user/profile":
                return userJson(authorized(auth));
            case "PUT /v1/user/profile":
                return updateProfile(authorized(auth), in);
            case "DELETE /v1/user/profile":
                return deleteAccount(authorized(auth), in);
            case "POST /v1/user/password":
                return changePassword(authorized(auth), in);
            case "POST /v1/user/logout":
                authorized(auth);
                tokens.get(token(auth)).session.ended = true;
                return new JSONObject();
            case "POST /v1/credentials/forget":
                return forget(in);
            case "POST /v2/credentials/resendForgotPasswordToken":
                return resendForgotPasswordToken(in);
            case "POST /v1/credentials/reset":
                return resetPassword(in);
            case "POST /v2/credentials/resendConfirmationToken":
                return resendConfirmationToken(in);
        }
        if (method.equals("GET") && path.startsWith("/v1/credentials/confirm/")) {
            String[] parts = path.substring("/v1/credentials/confirm/".length()).split("/");
            return confirm(parts[0], parts.length > 1 ? parts[1] : "");
        }
        throw new Failure(404, 5, "Resource could not be found in the database", "No such endpoint: " + method + " " + path);
    }

    private JSONObject register(JSONObject in) throws Exception {
        String password = in.optString("password");
        String phone = in.optString("phone");
        String email = in.optString("email");
        // In phone mode the app sends an empty user name: the phone number stands for it.
        String username = in.optString("username").isEmpty() ? phone : in.optString("username");
        if (username.isEmpty() || password.isEmpty()) {
            throw new Failure(400, 0, "Cannot process entity in request body", "username or phone and password are required");
        }
        if (find(username) != null || (!phone.isEmpty() && find(phone) != null) || (!email.isEmpty() && find(email) != null)) {
            throw new Failure(400, 3, "Cannot process registration for user", "User Already Registered");
        }
        Account a = new Account();
        a.username = username;
        a.email = email.isEmpty() ? null : email;
        a.phone = phone.isEmpty() ? null : phone;
        a.firstName = in.optString("firstName");
        a.lastName = in.optString("lastName");
        setPassword(a, password);
        if (a.phone != null) {
            a.phoneVerified = false;
            sendSmsCode(a);
        }
        accounts.add(a);
        return userJson(a);
    }

    private JSONObject registerGuest() throws Exception {
        Account a = new Account();
        a.guest = true;
        a.username = "guest-" + a.id.substring(0, 8);
        accounts.add(a);
        return userJson(a);
    }

    private JSONObject loginGuest(JSONObject in, Map<String, String> headers) throws Exception {
        String entityId = in.optString("entityId");
        for (Account a : accounts) {
            if (a.guest && a.entity.equals(entityId)) {
                headers.put("Authorization", newToken(new Session(a), DEFAULT_TTL_SECONDS));
                return userJson(a);
            }
        }
        throw new Failure(404, 7, "User not found", "User not found");
    }

    private JSONObject login(JSONObject in, long ttl, Map<String, String> headers) throws Exception {
        Account a = find(in.optString("username"));
        if (a == null || a.guest) {
            throw new Failure(404, 17, "USER_NOT_FOUND", "User not found");
        }
        if (!matches(a, in.optString("password"))) {
            throw new Failure(401, 16, "PASSWORD_DOES_NOT_MATCH", "Sorry, didnt sign in properly. Please make sure your email and password are correct and try again. You can always reset your password if youve forgotten it");
        }
        if (!a.phoneVerified) {
            throw new Failure(403, 13, "Unverified phone number account", "Unverified phone number account");
        }
        headers.put("Authorization", newToken(new Session(a), ttl));
        return userJson(a);
    }

    /** Gives a new access token for the session of the one presented, even if that one expired. */
    private JSONObject ping(String auth, long ttl) throws Exception {
        AccessToken old = tokens.get(token(auth));
        if (old == null) {
            throw new Failure(401, 6, "Unauthorized. Token is invalid", "Invalid Token");
        }
        if (old.session.ended) {
            throw new Failure(401, 9, "Refresh token for user does not exist in database", "Invalid Token");
        }
        tokens.remove(token(auth));
        return new JSONObject().put("accessToken", newToken(old.session, ttl));
    }

    private JSONObject updateProfile(Account a, JSONObject in) throws Exception {
        if (in.has("firstName")) a.firstName = in.getString("firstName");
        if (in.has("lastName")) a.lastName = in.getString("lastName");
        if (in.has("phone")) a.phone = in.getString("phone").isEmpty() ? null : in.getString("phone");
        if (in.has("email")) a.email = in.getString("email");
        a.updatedAt = Instant.now().toString();
        return userJson(a);
    }

    /** Needs the last code sent to the account's phone as one-time password. */
    private JSONObject deleteAccount(Account a, JSONObject in) throws Exception {
        if (a.smsCode == null || !a.smsCode.equals(in.optString("otp"))) {
            throw new Failure(400, 1, "Invalid account confirmation token", "Invalid account confirmation token");
        }
        accounts.remove(a);
        tokens.values().removeIf(t -> t.session.account == a);
        return new JSONObject();
    }

    private JSONObject changePassword(Account a, JSONObject in) throws Exception {
        if (!matches(a, in.optString("currentPassword"))) {
            throw new Failure(400, 10, "Current password is incorrect", "Sorry, your current password is incorrect");
        }
        setPassword(a, in.getString("newPassword"));
        return new JSONObject();
    }

    /** Sends a reset token to the account's e-mail address (or phone, when asked by phone). */
    private JSONObject forget(JSONObject in) throws Exception {
        String address = in.has("phone") ? in.optString("phone") : in.optString("email");
        Account a = find(address);
        if (a == null || a.guest) {
            throw new Failure(404, 7, "User not found", NO_RECORD);
        }
        a.resends = 0;
        sendResetToken(a, address);
        return new JSONObject();
    }

    private JSONObject resendForgotPasswordToken(JSONObject in) throws Exception {
        Account a = find(in.optString("username"));
        if (a == null || a.guest) {
            throw new Failure(404, 7, "User not found", NO_RECORD);
        }
        countResend(a);
        sendResetToken(a, a.email != null ? a.email : a.phone);
        return new JSONObject();
    }

    /** The page the reset link leads to. */
    private JSONObject resetPassword(JSONObject in) throws Exception {
        String token = in.optString("token");
        for (Account a : accounts) {
            if (token.equals(a.resetToken)) {
                a.resetToken = null;
                setPassword(a, in.getString("newPassword"));
                return new JSONObject();
            }
        }
        throw new Failure(400, 8, "Reset password link not found or expired", "Reset password link not found or expired");
    }

    private JSONObject resendConfirmationToken(JSONObject in) throws Exception {
        Account a = find(in.optString("username"));
        if (a == null || a.phone == null) {
            throw new Failure(404, 7, "User not found", "User not found");
        }
        countResend(a);
        sendSmsCode(a);
        return new JSONObject();
    }

    private JSONObject confirm(String code, String userId) throws Exception {
        for (Account a : accounts) {
            if (a.id.equals(userId)) {
                if (a.smsCode == null || !a.smsCode.equals(code)) {
                    throw new Failure(400, 1, "Invalid account confirmation token", "Invalid account confirmation token");
                }
                a.smsCode = null;
                a.phoneVerified = true;
                return new JSONObject();
            }
        }
        throw new Failure(404, 7, "User not found", "User not found");
    }

    /** The account of a live, unexpired access token. */
    private Account authorized(String auth) throws Failure {
        AccessToken t = tokens.get(token(auth));
        if (t == null || t.session.ended) {
            throw new Failure(401, 6, "Unauthorized. Token is invalid", "Invalid Token");
        }
        if (System.currentTimeMillis() >= t.expiresAtMillis) {
            throw new Failure(401, 11, "Unauthorized. Access token is expired", "Your token has expired, refresh your token and try again");
        }
        return t.session.account;
    }

    private String newToken(Session session, long ttlSeconds) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        tokens.put(token, new AccessToken(session, System.currentTimeMillis() + ttlSeconds * 1000));
        return "Bearer " + token;
    }

    private static String token(String auth) {
        return auth == null ? "" : auth.replaceFirst("(?i)^Bearer ", "");
    }

    private static long ttl(URI uri) {
        String query = uri.getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("ttl=")) return Long.parseLong(pair.substring(4));
            }
        }
        return DEFAULT_TTL_SECONDS;
    }

    /** The account whose user name, phone number or e-mail address this is. */
    private Account find(String name) {
        if (name == null || name.isEmpty()) return null;
        for (Account a : accounts) {
            if (name.equalsIgnoreCase(a.username) || name.equals(a.phone) || name.equalsIgnoreCase(a.email)) return a;
        }
        return null;
    }

    private void countResend(Account a) throws Failure {
        if (a.resends >= MAX_RESENDS) {
            throw new Failure(400, 14, "You have exhausted retry attempts", "You have exhausted retry attempts");
        }
        a.resends++;
    }

    private void sendSmsCode(Account a) {
        a.smsCode = String.format("%06d", random.nextInt(1_000_000));
        send(a.phone, a.smsCode);
    }

    private void sendResetToken(Account a, String address) {
        a.resetToken = UUID.randomUUID().toString();
        send(address, a.resetToken);
    }

    private void send(String address, String message) {
        outbox.computeIfAbsent(address, k -> new ArrayList<>()).add(message);
        System.out.println("RUA stand-in sends to " + address + ": " + message);
    }

    private void setPassword(Account a, String password) {
        a.salt = new byte[16];
        random.nextBytes(a.salt);
        a.passwordHash = hash(password, a.salt);
    }

    private static boolean matches(Account a, String password) {
        return a.passwordHash != null && java.security.MessageDigest.isEqual(a.passwordHash, hash(password, a.salt));
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10_000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject userJson(Account a) throws Exception {
        return new JSONObject()
                .put("id", a.id)
                .put("username", a.username)
                .put("sdkEntity", a.entity)
                .put("sdkPartner", PARTNER)
                .put("accountNonExpired", true)
                .put("accountNonLocked", true)
                .put("credentialsNonExpired", true)
                .put("enabled", true)
                .put("createdAt", a.createdAt)
                .put("updatedAt", a.updatedAt == null ? a.createdAt : a.updatedAt)
                .put("email", a.email)
                .put("firstName", a.firstName)
                .put("lastName", a.lastName)
                .put("phone", a.phone)
                .put("roles", new JSONArray().put(new JSONObject().put("name", a.guest ? "ROLE_GUEST" : "ROLE_USER")))
                .put("guest", a.guest);
    }
}
