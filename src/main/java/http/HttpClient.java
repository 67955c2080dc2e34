/*
 * execute opens a connection to the request's URL, copies its headers, and sends a POST with a
 * UTF-8 body or a plain GET. It then reads the whole response text through read; the connection is
 * disconnected whether this succeeds or throws.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends HttpRequests over HttpURLConnection, one at a time per call.
 */
public class HttpClient {
    /**
     * Thirty seconds, used both for connecting and for each wait on the response.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * Sends the request and reads the whole response, error statuses included.
     *
     * @throws IOException when the server cannot be reached or the transfer fails
     */
    public HttpResponse execute(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url.toString()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Headers go in the builder's insertion order and include the Content-Type set by
            // body().
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.body != null) {
                byte[] body = request.body.getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // The length is the byte count, not the character count: "é" is one char but two
                // UTF-8 bytes.
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            } else {
                connection.setRequestMethod("GET");
            }
            int code = connection.getResponseCode();
            // For statuses of 400 and up getInputStream throws, so the error stream is read; it is
            // null when no body came, which gives a null body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(code, in == null ? null : read(in));
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoded as UTF-8 whatever charset the server names.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
