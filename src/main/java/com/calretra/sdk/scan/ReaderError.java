package com.calretra.sdk.scan;

/**
 * An error a scan reader reported while running, with its message.
 */
public class ReaderError {

    public final String message;

    public ReaderError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ReaderError{" + message + "}";
    }
}
