package com.calretra.sdk.scan;

/**
 * A scan reader could not be built; carries the reader's message.
 */
public class ReaderException extends Exception {

    public ReaderException(String message) {
        super(message);
    }
}
