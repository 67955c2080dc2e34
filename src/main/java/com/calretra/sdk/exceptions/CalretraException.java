package com.calretra.sdk.exceptions;

/**
 * Thrown by SDK model and manager code for invalid input; code tells the kind of failure. Unchecked:
 * model parsing lets it reach the caller.
 */
public class CalretraException extends RuntimeException {
    private final int code;

    public CalretraException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
