/*
 * Turns server failures into user-facing text and error objects. getError(Context, HttpResponse)
 * reads the first entry of the response's JSON errors array, and makeError builds a CalretraError
 * or RuaError from a response. getError(StringProvider, CalretraError) maps error enums to string
 * resources, and the printFailure variants resolve a message and show it as a long toast. String
 * and toast providers come from the DependencyProvider singleton, which must be set up before
 * these run.
 */
package com.calretra.demo.utilities;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.calretra.base.R;
import com.calretra.common.StringProvider;
import com.calretra.demo.AppDataProvider;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.FlavorHelper;
import com.calretra.demo.rua.RuaError;
import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ErrorUtils {

    private static final String TAG = "ErrorUtils";

    /**
     * Matched exactly against the type and code of the first server error in makeError.
     */
    private static final String ERROR_TYPE_CANNOT_PROCESS_REGISTRATION_FOR_USER = "Cannot process registration for user";
    private static final String ERROR_CODE_USER_MOBILE_NOT_VERIFIED = "13";

    public static String getError(Context context, HttpResponse response) {

        // Generic server error unless a known code and type below replace it.
        String error = context.getString(R.string.server_error);

        try {
            JSONObject res = response.getResponseJson();
            // getJSONArray throws when the key is missing; this and any other exception, such as
            // from an empty array or a null body, lands in the catch and yields the no-internet
            // message.
            JSONArray errors = res.getJSONArray("errors");
            if (errors != null) {
                JSONObject jsonError = errors.getJSONObject(0);
                // optString returns an empty string for a missing field, so the switch never sees
                // null.
                String code = jsonError.optString("code");
                String type = jsonError.optString("type");

                switch (code) {
                    // Code 4 with this type means bad credentials, so the stored password is
                    // cleared as well.
                    case "4": if (type != null && type.contains("Invalid username or password")) {
                                  error = context.getString(R.string.error_login_failed);
                                  AppDataProvider appDataProvider = DependencyProvider.getInstance().appDataProvider();
                                  appDataProvider.getUserProvider().setPassword("");
                              }
                              break;
                    // Code 6 changes the message only when the server text mentions choosing
                    // options.
                    case "6": String message = jsonError.optString("message");
                              if (message != null && message.contains("choose options")) {
                                  error = context.getString(R.string.error_missing_option);
                              }
                              break;
                    case "7":
                              error = context.getString(R.string.server_unavailable_message);
                              break;
                    // For code 10 the server's own type text is shown verbatim.
                    case "10": if (type != null && type.contains("password is incorrect")) {
                                  error = type;
                              }
                              break;
                    case "13":
                              if (type != null && type.contains("Unverified phone number account")) {
                                  error = context.getString(R.string.error_login_unverified_phone);
                              }
                              break;
                }
            }
            String jsonErrors = response.getResponseJson().toString();
            if (jsonErrors != null) {
                switch (jsonErrors) {
                    case "{}": error = context.getString(R.string.error_no_internet) ;
                              break;
                }
            }
        } catch (Exception e) {
            Timber.e(e, "onFailure: %s", e);
            e.printStackTrace();
            error = context.getString(R.string.error_no_internet);
        }
        return error;
    }

    static String getError(StringProvider stringProvider, CalretraError error) {

        // RuaError instances are resolved by getRuaError before the enum switch.
        if (error instanceof RuaError) {
            return getRuaError(stringProvider, (RuaError) error);
        }

        String errorMessage;

        switch (error.getErrorMessage()) {
            case INCORRECT_PASSWORD:
                errorMessage = stringProvider.getString(R.string.current_password_incorrect);
                break;

            case TOO_MANY_RETRY_ATTEMPTS:
                errorMessage = stringProvider.getString(R.string.error_too_many_retry_attempts);
                break;

            case CARD_NOT_FOUND:
                errorMessage = stringProvider.getString(R.string.error_card_not_found);
                break;

            case IO_EXCEPTION:
                errorMessage = stringProvider.getString(R.string.error_no_internet);
                break;

            case BAD_PASSWORD:
                // The China flavor shows a local string; other flavors show the server message.
                if (FlavorHelper.getInstance().isChinaFlavor()) {
                    errorMessage = stringProvider.getString(R.string.fup_wrong_password_error);
                } else {
                    errorMessage = error.getMessage();
                }
                break;

            case MISSING_OPTIONS:
                errorMessage = stringProvider.getString(R.string.error_missing_option);
                break;

            case EXPIRED_TOKEN:
                errorMessage = stringProvider.getString(R.string.rua_down);
                break;

            case UNKNOWN:
                // Unknown errors keep a meaningful server message; see getUnknownErrorTitle.
                errorMessage = getUnknownErrorTitle(error.getMessage(), stringProvider);
                break;

            case MERCHANT_NOT_FOUND:
                errorMessage = stringProvider.getString(R.string.merchant_not_found);
                break;

            case USER_NOT_FOUND_FOR_THE_PROVIDED_DATA_FOR_PASSWORD_RESET:
                errorMessage = stringProvider.getString(R.string.error_user_not_found_for_the_provided_data_for_password_reset);
                break;

            default:
                // Enum values not listed fall back to the error's own message.
                errorMessage = error.getMessage();
        }
        return errorMessage;
    }

    private static String getUnknownErrorTitle(String message, StringProvider stringProvider) {
        // Null, empty, or text equal ignoring case to the UNKNOWN enum's own message gets the
        // generic string; any other server text is returned as is.
        if (message == null || message.equals("") || message.equalsIgnoreCase(CalretraError.CalretraErrorMessage.UNKNOWN.getMessage())) {
            return stringProvider.getString(R.string.error_unknown);
        } else {
            return message;
        }
    }

    public static String getRuaError(StringProvider stringProvider, RuaError ruaError) {
        // Only two RuaError types have local strings; others return the error's message.
        switch (ruaError.getRuaErrorType()) {
            case PASSWORD_RESET_BAD_EMAIL:
                return stringProvider.getString(R.string.error_forgot_password_wrong_email);

            case USER_MOBILE_NOT_VERIFIED:
                return stringProvider.getString(R.string.error_login_unverified_phone);
        }
        return ruaError.getMessage();
    }

    /**
     * Shows the given text as a long toast with no lookup.
     */
    public static void printFailure(String errorMsg) {
        DependencyProvider
                .getInstance()
                .appDataProvider()
                .getToastProvider()
                .showToast(errorMsg, Toast.LENGTH_LONG);
    }

    @SuppressWarnings("unused")
    public static void printFailure(Context context, HttpResponse response, String TAG) {
        // A missing context or response only logs; no toast is shown.
        if (context == null || response == null) {
            Timber.e("no error msg, app is dead.");
            return;
        }

        String errorMessage = getError(context, response);

        DependencyProvider
                .getInstance()
                .appDataProvider()
                .getToastProvider()
                .showToast(errorMessage, Toast.LENGTH_LONG);
    }

    public static void printFailure(CalretraError calretraError) {
        AppDataProvider appDataProvider = DependencyProvider.getInstance().appDataProvider();

        String errorMessage = ErrorUtils.getError(appDataProvider.getStringProvider(), calretraError);
        // Known English server messages are swapped for translated strings before display.
        errorMessage = checkAvailableTranslationForErrorMsg(errorMessage);

        appDataProvider.getToastProvider().showToast(errorMessage, Toast.LENGTH_LONG);
    }

    private static String checkAvailableTranslationForErrorMsg(String errorMsg) {
        StringProvider sp = DependencyProvider.getInstance().appDataProvider().getStringProvider();
        // Matches are exact, punctuation included; any other text is returned unchanged.
        switch (errorMsg) {
            case "Address is in use by a credit card":
                errorMsg = sp.getString(R.string.address_is_in_use_by_a_credit_card);
                break;
            case "Sorry, didnt sign in properly. Please make sure your email and password are correct and try again. You can always reset your password if youve forgotten it":
                errorMsg = sp.getString(R.string.sorry_didnt_sign_in_properly_please_make_sure);
                break;
        }
        return errorMsg;
    }

    public static CalretraError makeError(@Nullable HttpResponse httpResponse) {
        if(httpResponse != null) {
            // HTTP 429 is mapped before the body is read, to a custom too-many-requests message.
            if (httpResponse.getStatusCode() == 429) {
                StringProvider sp = DependencyProvider.getInstance().appDataProvider().getStringProvider();
                String errorMessage = sp.getString(R.string.error_too_many_requests);
                return new CalretraError(
                        CalretraError.CalretraErrorType.CUSTOM,
                        CalretraError.CalretraErrorMessage.CUSTOM,
                        errorMessage
                );
            }
            try {
                JSONObject response = httpResponse.getResponseJson();
                // A body without errors, or with an empty array, falls through to the generic
                // UNKNOWN error.
                if (response != null && response.has("errors")) {
                    JSONArray errors = response.getJSONArray("errors");
                    if (errors.length() > 0) {
                        JSONObject first = errors.getJSONObject(0);
                        String message = first.optString("message");
                        String type = first.optString("type");
                        String code = first.optString("code");

                        // The registration type takes priority over the code check, e.g. a first
                        // error with this type and code 13 becomes USER_ALREADY_REGISTERED.
                        if(ERROR_TYPE_CANNOT_PROCESS_REGISTRATION_FOR_USER.equals(type)) {
                            return new CalretraError(CalretraError.CalretraErrorType.BAD_REQUEST, CalretraError.CalretraErrorMessage.USER_ALREADY_REGISTERED, message);
                        }

                        if (ERROR_CODE_USER_MOBILE_NOT_VERIFIED.equals(code)) {
                            // Code 13 becomes a RuaError, so getError later routes it to the
                            // unverified-phone string.
                            return new RuaError(RuaError.RuaErrorType.USER_MOBILE_NOT_VERIFIED, message);
                        }

                        // The enum value is looked up from the message text while the type stays
                        // UNKNOWN, so the StringProvider variant of getError can map it.
                        CalretraError.CalretraErrorMessage errorMessage = CalretraError.CalretraErrorMessage.fromString(message);

                        return new CalretraError(CalretraError.CalretraErrorType.UNKNOWN, errorMessage, message);
                    }
                }
            } catch (JSONException e) {
                // A malformed body is logged and falls through to the generic error below.
                RezLog.e(TAG, e.getMessage());
            }
        }
        // Fallback for a null response, a body without errors or a JSON failure.
        return new CalretraError(CalretraError.CalretraErrorType.UNKNOWN, CalretraError.CalretraErrorMessage.UNKNOWN);
    }
}
