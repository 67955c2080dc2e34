/*
 * Holds the failed Payload and a message taken from its cause. Listeners read the underlying cause
 * through the public final field of whichever subclass they receive.
 */
package com.calretra.sdk.resolver;

import com.calretra.sdk.model.network.CalretraError;

/**
 * Reported to listeners. The nested subclasses separate a thrown exception from a CalretraError.
 */
public abstract class ResolverError {

    public final Payload payload;
    public final String message;

    public ResolverError(Payload payload, String message) {
        this.payload = payload;
        this.message = message;
    }

    /**
     * This name hides java.lang.Exception inside ResolverError, which is why the field and
     * parameter use the fully qualified type.
     */
    public static class Exception extends ResolverError {
        public final java.lang.Exception exception;

        public Exception(Payload payload, java.lang.Exception exception) {
            // The message is null when the wrapped exception has none.
            super(payload, exception.getMessage());
            this.exception = exception;
        }

        @Override
        public String toString() {
            return "Exception{" +
                    "payload=" + payload +
                    ", exception=" + exception +
                    '}';
        }
    }

    public static class Error extends ResolverError {
        public final CalretraError calretraError;

        public Error(Payload payload, CalretraError calretraError) {
            // Falls back to the nested error message only when getMessage() returns null.
            super(payload, calretraError.getMessage() == null ? calretraError.getErrorMessage().getMessage() : calretraError.getMessage());
            this.calretraError = calretraError;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "payload=" + payload +
                    ", calretraError=" + calretraError +
                    '}';
        }
    }

}
