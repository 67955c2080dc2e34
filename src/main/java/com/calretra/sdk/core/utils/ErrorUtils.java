/*
 * Turns failed HTTP responses and I/O exceptions into CalretraError values. For a response, only
 * the first entry of a JSON errors array is read, and its message is mapped to an error category
 * through a fixed switch. When there is no usable array, the status code decides between NOT_FOUND
 * for 404 and UNKNOWN for anything else.
 */
package com.calretra.sdk.core.utils;

import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorUtils {

    private static final String TAG = ErrorUtils.class.getSimpleName();

    public static CalretraError make(final HttpResponse httpResponse) {
        if (httpResponse != null) {
            try {
                JSONObject responseJson = httpResponse.getResponseJson();
                // A missing key, a value that is not an array and an empty array all fall through
                // to the status-code check below.
                if (responseJson != null && responseJson.has(FieldNames.ERRORS)) {
                    JSONArray errors = responseJson.optJSONArray(FieldNames.ERRORS);
                    if (errors != null && errors.length() > 0) {
                        // getJSONObject throws if the first entry is not an object. That
                        // JSONException is rethrown unchecked, so a malformed entry reaches the
                        // caller instead of producing a fallback error.
                        JSONObject error = errors.getJSONObject(0);
                        // The message falls back to title. The other three fall back to whatever
                        // the same object holds under the key "Unknown", and to an empty string
                        // when that key is absent too.
                        String messageAsString = error.optString(FieldNames.MESSAGE, error.optString(FieldNames.TITLE));
                        String typeAsString = error.optString(FieldNames.TYPE, error.optString(FieldNames.UNKNOWN));
                        String codeAsString = error.optString(FieldNames.CODE, error.optString(FieldNames.UNKNOWN));
                        String reasonAsString = error.optString(FieldNames.REASON, error.optString(FieldNames.UNKNOWN));
                        CalretraError.CalretraErrorMessage calretraErrorMessage = CalretraError.CalretraErrorMessage.fromString(messageAsString);
                        // The category comes only from the parsed message. The type and code
                        // strings are kept exactly as received.
                        CalretraError.CalretraErrorType calretraErrorType = detectErrorType(calretraErrorMessage);
                        CalretraError.Reason reason = CalretraError.Reason.fromString(reasonAsString);
                        return new CalretraError(calretraErrorType, calretraErrorMessage, messageAsString, reason, codeAsString, typeAsString);
                    }
                }
            } catch (final JSONException e) {
                throw new RuntimeException(e);
            }

            // For example, a 404 with no errors array gives NOT_FOUND with an UNKNOWN message. A
            // 500 in the same shape, or a null response, gives UNKNOWN for both.
            if (httpResponse.getStatusCode() == 404) {
                return new CalretraError(CalretraError.CalretraErrorType.NOT_FOUND, CalretraError.CalretraErrorMessage.UNKNOWN);

            }
        }

        return new CalretraError(CalretraError.CalretraErrorType.UNKNOWN, CalretraError.CalretraErrorMessage.UNKNOWN);
    }

    public static CalretraError make(final IOException exception) {
        return new CalretraError(exception);
    }

    /**
     * Any message value not listed here, including enum constants added later, maps to UNKNOWN.
     */
    private static CalretraError.CalretraErrorType detectErrorType(final CalretraError.CalretraErrorMessage errorMessage) {
        switch (errorMessage) {
            case INVALID_TOKEN:
            case EXPIRED_TOKEN:
                return CalretraError.CalretraErrorType.BAD_TOKEN;
            case ERROR_GETTING_KEYS:
            case ORDER_NOT_PLACED:
            case SERVICE_ERROR:
                return CalretraError.CalretraErrorType.SERVICE_ERROR;
            case SSP_VALIDATION_ERROR:
            case BAD_PARAMETERS:
            case CANT_DECODE_PAYMENT_METHOD:
            case CARD_NOT_FOUND:
            case MISSING_PARAMETERS:
            case NO_OPTIONS_SESSION:
            case NO_PAYMENT_METHOD:
            case NO_SHIPPING_METHOD:
            case NO_PRODUCT:
            case NO_STORE_PICKUP:
            case PAYMENT_NOT_VALID:
            case PAYMENT_TYPE_NOT_AVAILABLE:
            case RESOURCE_NOT_FOUND:
            case ADDRESS_NOT_FOUND:
            case PHONE_NOT_FOUND:
            case USER_NOT_FOUND:
            case USER_ALREADY_REGISTERED:
            case ADDRESS_IN_USE:
            case TOO_MANY_PHONE_ENTRIES:
                return CalretraError.CalretraErrorType.BAD_REQUEST;
            default:
                return CalretraError.CalretraErrorType.UNKNOWN;
        }
    }

    private static class FieldNames {

        static final String ERRORS = "errors";
        static final String TYPE = "type";
        static final String MESSAGE = "message";
        static final String CODE = "code";
        static final String REASON = "reason";
        static final String UNKNOWN = "Unknown";
        static final String TITLE = "title";

    }

}
