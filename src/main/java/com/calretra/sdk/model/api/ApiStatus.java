/*
 * Builds an ApiStatus from a JSON object by reading its "status" string. The constructor is
 * private, so jsonToEntity is how the shown code creates one.
 */
package com.calretra.sdk.model.api;

import com.calretra.sdk.logger.RezLog;

import org.json.JSONObject;

/**
 * ApiStatus.
 */
public class ApiStatus {

    /**
     * TAG.
     */
    private static final String TAG = ApiStatus.class.getSimpleName();
    /**
     * status.
     */
    private String status;

    private ApiStatus() {

    }

    /**
     * getStatus.
     *
     * @return status
     */
    public String getStatus() {
        return status;
    }

    /**
     * setStatus.
     *
     * @param status status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * jsonToEntity.
     *
     * @param jsonObject jsonObject
     * @return ApiStatus api status
     */
    public static ApiStatus jsonToEntity(JSONObject jsonObject) {
        try {
            ApiStatus apiStatus = new ApiStatus();
            // optString returns an empty string when the key is absent, so a parsed status is
            // never null.
            apiStatus.setStatus(jsonObject.optString(FieldNames.STATUS));
            return apiStatus;
        } catch (Exception uve) {
            // A null jsonObject throws here and is logged, and the method returns null instead of
            // rethrowing.
            RezLog.e(TAG, uve);
        }
        return null;
    }

    /**
     * FieldNames.
     */
    static public class FieldNames {

        /**
         * STATUS.
         */
        public static final String STATUS = "status";

    }
}
