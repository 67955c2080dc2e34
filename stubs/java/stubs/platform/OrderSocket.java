/*
 * Part of the platform API stand-in (stubs.platform.PlatformApi), for this machine only: its listening port. A request
 * to upgrade GET /customer/websocket to a WebSocket (the SDK's order-update socket, org.valvitix.channels) is served
 * here: the partner api key and the customer's token from the query are checked, the customer joins order topics
 * ("partner:P:customer:E:merchant:M:order:O", phx_join / phx_reply) and receives an "order_status" message on each
 * status change of such an order. Every other connection is handed on byte for byte to the stand-in's HTTP server.
 */
package stubs.platform;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;

final class OrderSocket {

    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket listener;
    private final int httpPort;
    /** (api key, token) to the customer entity, or null when refused. */
    private final BiFunction<String, String, String> customer;
    /** Per joined topic, the open sockets. */
    private final Map<String, List<Client>> topics = new ConcurrentHashMap<>();

    OrderSocket(int port, int httpPort, BiFunction<String, String, String> customer) throws IOException {
        this.listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.httpPort = httpPort;
        this.customer = customer;
        thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket s = listener.accept();
                    thread(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return listener.getLocalPort();
    }

    void close() throws IOException {
        listener.close();
    }

    /** Sends the order's new status to every socket that joined its topic. */
    void publish(String topic, String orderId, String status, String updated) {
        for (Client c : topics.getOrDefault(topic, List.of())) {
            c.send(envelope(topic, "order_status", new JSONObject(Map.of("order_id", orderId, "status", status,
                    "last_updated", updated)), null));
        }
    }

    /** Whether a socket has joined a topic that ends with the suffix. */
    boolean joined(String suffix) {
        return topics.entrySet().stream().anyMatch(e -> e.getKey().endsWith(suffix) && !e.getValue().isEmpty());
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "platform-socket");
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    s.close();
                    return;
                }
                head.write(b);
            }
            String text = head.toString(StandardCharsets.ISO_8859_1);
            String key = header(text, "sec-websocket-key");
            if (key == null) {
                pipe(s, head.toByteArray());
                return;
            }
            String target = text.substring(text.indexOf(' ') + 1, text.indexOf(" HTTP/"));
            Map<String, String> q = new ConcurrentHashMap<>();
            for (String pair : target.contains("?") ? target.substring(target.indexOf('?') + 1).split("&") : new String[0]) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) q.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            String token = q.getOrDefault("guardian_token", "").replaceFirst("^Bearer ", "");
            String entity = target.startsWith("/customer/websocket") ? customer.apply(q.get("x-calretra-partner-apikey"), token) : null;
            OutputStream out = s.getOutputStream();
            if (entity == null) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                s.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            new Client(s, entity).run();
        } catch (Exception e) {
            try {
                s.close();
            } catch (IOException ignored) {
                // already gone
            }
        }
    }

    private static String header(String head, String name) {
        for (String line : head.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) return line.substring(colon + 1).trim();
        }
        return null;
    }

    /** Hands a plain HTTP connection on to the HTTP server, both ways. */
    private void pipe(Socket s, byte[] head) throws IOException {
        Socket http = new Socket(InetAddress.getLoopbackAddress(), httpPort);
        http.getOutputStream().write(head);
        thread(() -> copy(s, http));
        copy(http, s);
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
            // one side closed
        }
        try {
            from.close();
            to.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static JSONObject envelope(String topic, String event, JSONObject payload, Object ref) {
        JSONObject e = new JSONObject();
        try {
            e.put("topic", topic).put("event", event).put("payload", payload).put("ref", ref == null ? JSONObject.NULL : ref);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        return e;
    }

    /** One WebSocket connection: masked frames in, plain text frames out. */
    private final class Client {
        private final Socket s;
        private final String entity;

        Client(Socket s, String entity) {
            this.s = s;
            this.entity = entity;
        }

        void run() throws IOException {
            InputStream in = s.getInputStream();
            try {
                while (true) {
                    int b0 = in.read();
                    int b1 = in.read();
                    if (b0 < 0 || b1 < 0) break;
                    long len = b1 & 0x7f;
                    if (len == 126) len = (in.read() << 8) | in.read();
                    else if (len == 127) len = new java.io.DataInputStream(in).readLong();
                    byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : new byte[4];
                    byte[] data = in.readNBytes((int) len);
                    for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                    int opcode = b0 & 0x0f;
                    if (opcode == 8) {
                        // a close is answered with a close that echoes its code, as RFC 6455 asks
                        synchronized (this) {
                            s.getOutputStream().write(new byte[] {(byte) 0x88, (byte) data.length});
                            s.getOutputStream().write(data);
                        }
                        break;
                    }
                    if (opcode == 1) receive(new JSONObject(new String(data, StandardCharsets.UTF_8)));
                }
            } catch (Exception ignored) {
                // closed or malformed: drop the connection
            } finally {
                for (List<Client> clients : topics.values()) clients.remove(this);
                s.close();
            }
        }

        /** A join is accepted for the topics of this customer's own orders; heartbeats are answered. */
        private void receive(JSONObject e) throws Exception {
            String topic = e.optString("topic");
            String event = e.optString("event");
            if (event.equals("phx_join")) {
                boolean own = topic.matches("partner:[^:]+:customer:" + java.util.regex.Pattern.quote(entity) + ":merchant:[^:]+:order:[^:]+");
                if (own) topics.computeIfAbsent(topic, k -> new CopyOnWriteArrayList<>()).add(this);
                send(envelope(topic, "phx_reply", new JSONObject().put("status", own ? "ok" : "error")
                        .put("response", new JSONObject()), e.opt("ref")));
            } else if (event.equals("heartbeat")) {
                send(envelope(topic, "phx_reply", new JSONObject().put("status", "ok").put("response", new JSONObject()), e.opt("ref")));
            }
        }

        synchronized void send(JSONObject envelope) {
            try {
                byte[] data = envelope.toString().getBytes(StandardCharsets.UTF_8);
                OutputStream out = s.getOutputStream();
                out.write(0x81);
                if (data.length < 126) {
                    out.write(data.length);
                } else {
                    out.write(126);
                    out.write(data.length >> 8);
                    out.write(data.length & 0xff);
                }
                out.write(data);
                out.flush();
            } catch (IOException ignored) {
                // the client went away; its reader removes it
            }
        }
    }
}
