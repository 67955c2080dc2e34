/*
 * Builder collects the URL, an optional body and headers, and build rejects a missing URL. The
 * request keeps the builder's header map itself, not a copy, so later header calls on the same
 * builder also change requests already built. HttpClient reads the package-private fields
 * directly.
 */
package http;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request: a POST when it has a body, a GET otherwise.
 */
public class HttpRequest {
    /**
     * Media types of request bodies.
     */
    public enum ContentType {
        URL_ENCODED("application/x-www-form-urlencoded"),
        JSON("application/json"),
        TEXT_PLAIN("text/plain");

        private final String value;

        ContentType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    final Uri url;
    final String body;
    final Map<String, String> headers;

    private HttpRequest(Builder builder) {
        this.url = builder.url;
        this.body = builder.body;
        this.headers = builder.headers;
    }

    @Override
    public String toString() {
        // Lists header names but not their values.
        return (body != null ? "POST " : "GET ") + url + " " + headers.keySet();
    }

    public static class Builder {
        private Uri url;
        private String body;
        /**
         * Putting a name again replaces its value but keeps its first position in the order.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder url(Uri url) {
            this.url = url;
            return this;
        }

        /**
         * Sets the body and its Content-Type; a Content-Type header set after this one wins.
         */
        public Builder body(String body, ContentType contentType) {
            this.body = body;
            // For example, body(json, JSON) followed by header("Content-Type", "text/csv") sends
            // text/csv.
            this.headers.put("Content-Type", contentType.getValue());
            return this;
        }

        public Builder header(String name, String value) {
            this.headers.put(name, value);
            return this;
        }

        public HttpRequest build() {
            // A null body is allowed and makes the request a GET; only the URL is required.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new HttpRequest(this);
        }
    }
}
