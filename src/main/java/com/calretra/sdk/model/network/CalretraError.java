/*
 * Describes one SDK error, built either from a failed request (a type, a message constant and
 * optional server text, reason, code and type strings) or from an IOException, which sets both
 * enums to IO_EXCEPTION. Every field is final and set once in a constructor, and fields a
 * constructor doesn't receive stay null. Server payloads map onto enums through two lookups:
 * Reason.fromString parses a JSON object and matches its code field against ReasonCode symbols,
 * while CalretraErrorMessage.fromString scans raw text for a known message fragment. Both lookups
 * fall back to an UNKNOWN constant instead of returning null.
 */
package com.calretra.sdk.model.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** General object representing an error. It can either result from a failed request or a thrown exception.
 */
public class CalretraError {
    private final CalretraErrorType errorType;
    private final CalretraErrorMessage errorMessage;
    private final IOException ioException;
    private final String message;
    private final Reason reason;
    private final String code;
    private final String type;


    /**
     * The message text is copied from the enum constant, so getMessage returns the same text as
     * getErrorMessage().getMessage(); a null errorMessage makes this constructor throw.
     */
    public CalretraError(CalretraErrorType errorType, CalretraErrorMessage errorMessage) {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
        this.message = errorMessage.getMessage();
        ioException = null;
        reason = null;
        this.code = null;
        this.type = null;
    }

    /**
     * Keeps the enum for classification but stores the caller's own text, such as the server's
     * wording, exactly as given, including null.
     */
    public CalretraError(CalretraErrorType errorType, CalretraErrorMessage errorMessage, String message) {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
        this.message = message;
        ioException = null;
        reason = null;
        this.code = null;
        this.type = null;
    }

    public CalretraError(CalretraErrorType errorType, CalretraErrorMessage errorMessage, String message, Reason reason, String code, String type) {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
        this.message = message;
        ioException = null;
        this.reason = reason;
        this.code = code;
        this.type = type;
    }

    /**
     * Keeps the exception for getIoException and leaves message null, so the readable text of this
     * case comes from the exception or from the IO_EXCEPTION constant.
     */
    public CalretraError(IOException exception) {
        errorType = CalretraErrorType.IO_EXCEPTION;
        errorMessage = CalretraErrorMessage.IO_EXCEPTION;
        ioException = exception;
        message = null;
        reason = null;
        this.code = null;
        this.type = null;
    }

    @NonNull
    public CalretraErrorType getErrorType() {
        return errorType;
    }

    @NonNull
    public CalretraErrorMessage getErrorMessage() {
        return errorMessage;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Nullable
    public IOException getIoException() {
        return ioException;
    }

    @Nullable
    public Reason getReason() {
        return reason;
    }

    @Nullable
    public String getCode() {
        return code;
    }

    @Nullable
    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // The reason parts start empty, so an error without a reason prints blank reasonMessage
        // and reasonCode. With a reason, the code is printed as its symbol, such as
        // rce_order_not_found.
        String reasonMessage = "";
        String reasonCode = "";
        if (reason != null) {
            reasonMessage = reason.message;
            reasonCode = reason.code.symbol;
        }
        return "CalretraError{" +
                "errorType=" + errorType +
                ", errorMessage=" + errorMessage +
                ", message='" + message + '\'' +
                ", ioException=" + ioException +
                ", reasonMessage=" + reasonMessage +
                ", reasonCode=" + reasonCode +
                ", code=" + code +
                ", type=" + type +
                '}';
    }

    /**
     * Server-sent cause that pairs a message with a ReasonCode. The constructor is
     * package-private, so code outside this package gets a Reason through fromString.
     */
    public static class Reason {
        private final ReasonCode code;
        private final String message;

        Reason(String message, ReasonCode code) {
            this.message = message;
            this.code = code;
        }

        @NonNull
        public static Reason fromString(@Nullable String string) {
            if (string != null) {
                try {
                    JSONObject json = new JSONObject(string);
                    String message = json.optString(FieldNames.MESSAGE);
                    String code = json.optString(FieldNames.CODE);

                    for (ReasonCode reasonCode : ReasonCode.values()) {
                        if (code.toLowerCase(Locale.ROOT).equals(reasonCode.getCode().toLowerCase(Locale.ROOT))) {
                            return new Reason(message, reasonCode);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Both the code and the message come from UNKNOWN here, so callers always get a
            // non-null Reason, whose message in this case is that constant's symbol.
            return new Reason(ReasonCode.UNKNOWN.symbol, ReasonCode.UNKNOWN);
        }

        public ReasonCode getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        private static class FieldNames {
            static final String CODE = "code";
            static final String MESSAGE = "message";
        }
    }

    /**
     * Each symbol is the text that Reason.fromString compares against. UNKNOWN doubles as the
     * fallback code.
     */
    public enum ReasonCode {
        RCE_ORDER_NOT_FOUND("rce_order_not_found"),
        RCE_PRODUCT_NOT_FOUND("rce_product_not_found"),
        RCE_COUNTRY_NOT_SUPPORTED("rce_country_not_supported"),
        RCE_QUOTE_NOT_FOUND("rce_quote_not_found"),
        RCE_CUSTOMER_NOT_FOUND("rce_customer_not_found"),
        UNKNOWN("unknown");

        private final String symbol;

        ReasonCode(String symbol) {
            this.symbol = symbol;
        }

        public String getCode() {
            return symbol;
        }
    }


    public enum CalretraErrorType {
        BAD_TOKEN,
        BAD_REQUEST,
        NOT_CALRETRA_ASSET,
        SERVICE_ERROR,
        IO_EXCEPTION,
        CUSTOM,
        UNKNOWN,
        NOT_FOUND,
    }


    /**
     * These texts serve both as messages and as search patterns for fromString. Entries such as
     * OUT_OF_STOCK and TOO_LARGE_QUANTITY hold only the start of a sentence, and because
     * fromString matches by containment, a longer server message that includes the fragment still
     * maps to the constant.
     */
    public enum CalretraErrorMessage {
        // Token error messages
        EXPIRED_TOKEN("Your token has expired, refresh your token and try again"),
        INVALID_TOKEN("Invalid Token"),

        // Resource not found error messages
        USER_NOT_FOUND("User not found"),
        PHONE_NOT_FOUND("Phone not found"),
        CARD_NOT_FOUND("Card not found"),
        FAVOURITE_NOT_FOUND("Favourite not found"),
        ADDRESS_NOT_FOUND("Address not found"),
        ORDER_NOT_FOUND("Order not found"),
        RESOURCE_NOT_FOUND("Requested resource not found"),
        NO_OPTIONS_SESSION("Unable to find options session"),
        NO_SHIPPING_METHOD("Unable to find shipping method"),
        NO_PAYMENT_METHOD("Unable to find payment method"),
        NO_STORE_PICKUP("Unable to find store pickup"),
        NO_PRODUCT("Unable to find product"),

        // Bad request error messages
        BAD_PARAMETERS("Incorrect or malformed parameters"),
        MISSING_PARAMETERS("Missing required parameters in request body"),
        MISSING_OPTIONS("Choose options"),
        OUT_OF_STOCK("We don't have as many"),
        PRODUCT_DOESNT_EXIST("Requested product doesn't exist"),
        ENTITY_DOESNT_EXIST("Requested entity doesn't exist"),
        TOO_LARGE_QUANTITY("The most you may purchase is"),
        CANT_DECODE_PAYMENT_METHOD("Unable to decode payment_method"),
        ADDRESS_IN_USE("Address is in use by a credit card"),
        CART_NOT_FOUND("Cart not found"),
        MERCHANT_NOT_FOUND("Merchant not found"),
        TOO_MANY_RETRY_ATTEMPTS("You have exhausted retry attempts"),
        TOO_MANY_PHONE_ENTRIES("It's possible create only one phone entry"),
        PAYMENT_NOT_VALID("The provided payment type is not valid"),
        PAYMENT_TYPE_NOT_AVAILABLE("The provided payment type does not match the shipping option"),

        // Registration error messages
        USER_ALREADY_REGISTERED("User Already Registered"),
        BAD_PASSWORD("Sorry, didnt sign in properly. Please make sure your email and password are correct and try again. You can always reset your password if youve forgotten it"),
        INCORRECT_PASSWORD("Sorry, your current password is incorrect"),
        USER_NOT_FOUND_FOR_THE_PROVIDED_DATA_FOR_PASSWORD_RESET("Sorry, we do not have a record of this user in our system. Please check the email address you signed up with and try again."),
        ERROR_GETTING_KEYS("Error getting keys"),
        ORDER_NOT_PLACED("The order could not be placed"),

        // Service not available error messages
        SERVICE_ERROR("Our apologies for the temporary inconvenience. The requested URL generated 503 Service Unavailable error due to overloading or maintenance of the server."),

        // Server error messages
        ACCESS_IS_DENIED("Access is denied."),
        REGISTRATION_FAILED("Registration failed."),

        // Exceptions error messages
        SOCKET_EXCEPTION("Socket exception"),
        IO_EXCEPTION("IO exception"),

        // Generic error messages
        UNKNOWN("Unknown"),
        CUSTOM("Custom"),
        NOT_CALRETRA_ASSET("Not Calretra Trigger"),

        SSP_VALIDATION_ERROR("One or more validation errors occurred."),

        WATERMARK_NOT_FOUND("Watermark not found on provided asset.");


        private final String message;

        CalretraErrorMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        @NonNull
        public static CalretraErrorMessage fromString(@Nullable String string) {
            if (string != null) {
                for (CalretraErrorMessage messageObj : CalretraErrorMessage.values()) {
                    if (string.toLowerCase(Locale.ROOT).contains(messageObj.getMessage().toLowerCase(Locale.ROOT)))
                        return messageObj;
                }
            }
            return CalretraErrorMessage.UNKNOWN;
        }
    }
}
