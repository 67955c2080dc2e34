/*
 * Starts a JDK HttpServer on a free loopback port that records each request path and answers every
 * request with an empty JSON array. InboxApi is pointed at it, and the recorded paths are compared
 * with the expected list. A second test checks that a tracking radius set on the configuration
 * builder comes back from the built configuration.
 */
package com.calretra.rxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calretra.rxp.api.InboxApi;
import com.calretra.rxp.sdk.RxpConfiguration;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * H3: the RXP inbox calls reach their paths on the server, and the configuration builder's settings reach the
 * configuration.
 */
public class RxpJobsTest {

    @Test
    public void inboxCallsReachTheirPaths() throws Exception {
        // The handler runs on the server's threads while the test thread reads the list, hence a
        // copy-on-write list.
        List<String> paths = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            byte[] body = "[]".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is given up front, so the response is sent with a fixed Content-Length of
            // 2 bytes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            InboxApi inbox = new InboxApi("http://localhost:" + server.getAddress().getPort());
            // The empty array parses as an empty message list.
            assertTrue(inbox.getMessages("agent", "en", "unread", null, null, null).isEmpty());
            try {
                inbox.getMessageById("agent", "en", 7L);
            } catch (Exception notAMessage) {
                // the answer "[]" is no message; only the path it was asked at counts here
            }
            // Order matters: the list request comes first and ends in a slash, then the request
            // for message 7.
            assertEquals(List.of("/api/v1/inbox/", "/api/v1/inbox/7"), paths);
        } finally {
            // This sits in finally, so the server is stopped even when an assertion fails; stop(0)
            // does not wait for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void configurationBuilderSettingsReachTheConfiguration() {
        assertEquals(500, new RxpConfiguration.Builder().trackingRadius(500).build().getTrackingRadius());
    }
}
