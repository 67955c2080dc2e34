/*
 * Holds one platform error entry as three strings fixed at construction; there are no setters, and
 * toString prints all three.
 */
package com.calretra.sdk.model.network;

/**
 * One entry of the "errors" array of a platform response.
 */
public class HttpRequestError {
    private final String type;
    private final String code;
    private final String message;

    /**
     * Any argument may be null; the values are stored as given.
     */
    public HttpRequestError(String type, String code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "HttpRequestError{type='" + type + "', code='" + code + "', message='" + message + "'}";
    }
}
