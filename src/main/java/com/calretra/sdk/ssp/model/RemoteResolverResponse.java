/*
 * Models a resolver reply holding a cpm text plus lists of error and warning messages, built from
 * JSON and written back to it. jsonToEntity turns empty values into null, so a parsed instance has
 * either a null or a non-empty list and either a null or a non-empty cpm. toCalretraError folds
 * the messages into a single not-found error for callers.
 */
package com.calretra.sdk.ssp.model;

import android.text.TextUtils;

import com.calretra.sdk.core.utils.ParsingUtils;
import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.network.CalretraError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteResolverResponse {
    private static final String TAG = "RemoteResolverResponse";
    private String cpm;
    private List<RemoteResolverMessage> errors;
    private List<RemoteResolverMessage> warnings;

    private RemoteResolverResponse() {
    }

    private void setCpm(String cpm) {
        this.cpm = cpm;
    }

    private void setErrors(List<RemoteResolverMessage> errors) {
        this.errors = errors;
    }

    private void setWarnings(List<RemoteResolverMessage> warnings) {
        this.warnings = warnings;
    }

    /**
     * Returns true only for a non-empty list; errors and warnings follow the same rule.
     */
    private static boolean hasMessages(List<RemoteResolverMessage> messages) {
        return messages != null && !messages.isEmpty();
    }

    /**
     * Errors are taken before warnings and only the first message's code is kept, so no errors and
     * warnings [W1, W2] give W1's code. With no messages at all the code is an empty string. The
     * type and message stay the same whatever the messages say.
     */
    public CalretraError toCalretraError() {
        List<RemoteResolverMessage> messages = new ArrayList<>();

        if (null != errors) {
            messages.addAll(errors);
        }
        if (null != warnings) {
            messages.addAll(warnings);
        }

        return new CalretraError(
                CalretraError.CalretraErrorType.NOT_FOUND,
                CalretraError.CalretraErrorMessage.WATERMARK_NOT_FOUND,
                messages.size() > 0 ? messages.get(0).getCode() : ""
        );
    }

    public String getCpm() {
        return cpm;
    }

    public List<RemoteResolverMessage> getErrors() {
        return errors;
    }

    public List<RemoteResolverMessage> getWarnings() {
        return warnings;
    }

    public static RemoteResolverResponse jsonToEntity(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {

                RemoteResolverResponse objectInstance = new RemoteResolverResponse();
                String cpm = ParsingUtils._optString(jsonObject, FieldNames.CPM);

                // A missing or non-array key gives null from optJSONArray, which jsonArrayToList
                // passes through as null.
                List<RemoteResolverMessage> errors =
                        RemoteResolverMessage.jsonArrayToList(jsonObject.optJSONArray(FieldNames.ERRORS));
                List<RemoteResolverMessage> warnings =
                        RemoteResolverMessage.jsonArrayToList(jsonObject.optJSONArray(FieldNames.WARNINGS));

                // TextUtils.isEmpty is true for both null and "", so either becomes null.
                objectInstance.setCpm(TextUtils.isEmpty(cpm) ? null : cpm);

                // Empty lists are stored as null, so callers only have to test for null to know
                // whether any message came back.
                objectInstance.setErrors(hasMessages(errors) ? errors : null);
                objectInstance.setWarnings(hasMessages(warnings) ? warnings : null);

                return objectInstance;

            } catch (Exception e) {
                RezLog.e(TAG, e.toString());
            }
        }

        return null;
    }

    public JSONObject entityToJson() {
        JSONObject json = null;

        try {
            json = new JSONObject();

            // A null cpm or list puts a null value, which JSONObject.put treats as removing the
            // key, so absent fields are left out rather than written as JSON null.
            json.put(FieldNames.CPM, cpm);
            json.put(FieldNames.ERRORS, RemoteResolverMessage.entityListToJsonArray(errors));
            json.put(FieldNames.WARNINGS, RemoteResolverMessage.entityListToJsonArray(warnings));

        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }

        return json;
    }

    /**
     * A null list or a null element throws inside the try, and the whole result is null.
     */
    public static JSONArray entityListToJsonArray(List<RemoteResolverResponse> entityList) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray();

            for (RemoteResolverResponse entity : entityList) {
                jsonArray.put(entity.entityToJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return jsonArray;
    }

    /**
     * Returns null for a null array or any non-object element. A failed parse is kept as a null
     * entry.
     */
    public static List<RemoteResolverResponse> jsonArrayToList(JSONArray jsonArray) {
        if (jsonArray != null) {
            try {
                List<RemoteResolverResponse> entityList = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    RemoteResolverResponse entity = jsonToEntity(jsonArray.getJSONObject(i));
                    entityList.add(entity);
                }

                return entityList;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RemoteResolverResponse)) return false;

        RemoteResolverResponse that = (RemoteResolverResponse) o;

        // Because parsing turns empty lists into null, an instance parsed from an empty errors
        // array equals one parsed with the key absent.
        if (cpm != null ? !cpm.equals(that.cpm) : that.cpm != null) return false;
        if (errors != null ? !errors.equals(that.errors) : that.errors != null) return false;
        if (warnings != null ? !warnings.equals(that.warnings) : that.warnings != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 31 * (cpm != null ? cpm.hashCode() : 0);
        result = 31 * result + (errors != null ? errors.hashCode() : 0);
        result = 31 * result + (warnings != null ? warnings.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RemoteResolverResponse{" +
                "engagementId=" + cpm +
                ", errors=" + (errors != null ? errors.toString() : "null") +
                ", warnings=" + (warnings != null ? warnings.toString() : "null") +
                '}';
    }

    static class FieldNames {
        final static String CPM = "cpm";
        final static String ERRORS = "errors";
        final static String WARNINGS = "warnings";
    }
}
