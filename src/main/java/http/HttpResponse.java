package http;

/**
 * Status and body text of an HTTP response.
 */
public class HttpResponse {
    private final int code;
    private final String body;

    HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    /**
     * True for a 2xx status.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /**
     * @return the body text, or null when the response had none
     */
    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "HTTP " + code + (body != null ? " (" + body.length() + " chars)" : "");
    }
}
