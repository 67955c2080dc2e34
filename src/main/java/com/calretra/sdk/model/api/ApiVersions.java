package com.calretra.sdk.model.api;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ApiVersions.
 */
public class ApiVersions {

    /**
     * TAG.
     */
    private static final String TAG = ApiVersions.class.getSimpleName();
    /**
     * current.
     */
    private String current;
    /**
     * deprecated.
     */
    private String deprecated;
    /**
     * beta.
     */
    private String beta;
    /**
     * discontinued.
     */
    private List<String> discontinued;

    /**
     * Private so that instances come only from jsonToEntity.
     */
    private ApiVersions() {

    }

    /**
     * getCurrent.
     *
     * @return current
     */
    public String getCurrent() {
        return current;
    }

    /**
     * setCurrent.
     *
     * @param current current
     */
    public void setCurrent(String current) {
        this.current = current;
    }

    /**
     * getDeprecated.
     *
     * @return deprecated
     */
    public String getDeprecated() {
        return deprecated;
    }

    /**
     * setDeprecated.
     *
     * @param deprecated deprecated
     */
    public void setDeprecated(String deprecated) {
        this.deprecated = deprecated;
    }

    /**
     * getBeta.
     *
     * @return beta beta
     */
    public String getBeta() {
        return beta;
    }

    /**
     * setBeta.
     *
     * @param beta beta
     */
    public void setBeta(String beta) {
        this.beta = beta;
    }

    /**
     * getDiscontinued.
     *
     * @return discontinued
     */
    public List<String> getDiscontinued() {
        return discontinued;
    }

    /**
     * setDiscontinued.
     *
     * @param discontinued discontinued
     */
    public void setDiscontinued(List<String> discontinued) {
        this.discontinued = discontinued;
    }

    /**
     * jsonToEntity.
     *
     * @param jsonObject jsonObject
     * @return ApiVersions
     */
    public static ApiVersions jsonToEntity(JSONObject jsonObject) {
        try {
            ApiVersions apiVersions = new ApiVersions();
            // Missing scalar keys give empty strings, not null, because optString substitutes a
            // default.
            apiVersions.setCurrent(jsonObject.optString(FieldNames.CURRENT));
            apiVersions.setDeprecated(jsonObject.optString(FieldNames.DEPRECATED));
            apiVersions.setBeta(jsonObject.optString(FieldNames.BETA));

            // get discontinued JSON array and convert it to string list
            List<String> discontinuedList = new ArrayList<String>();
            // optJSONArray gives null when the key is absent or not an array. The loop then
            // is skipped and the discontinued list stays empty.
            JSONArray discontinuedJsonArray = jsonObject.optJSONArray(FieldNames.DISCONTINUED);
            for (int i = 0; discontinuedJsonArray != null && i < discontinuedJsonArray.length(); i++) {
                // Non-string elements are turned into their string form by optString.
                discontinuedList.add(discontinuedJsonArray.optString(i));
            }
            apiVersions.setDiscontinued(discontinuedList);
            return apiVersions;

        } catch (Exception uve) {
            // Only the message is logged here, so the stack trace is not kept.
            RezLog.e(TAG,uve.getMessage());
        }
        return null;
    }

    /**
     * FieldNames.
     */
    static public class FieldNames {
        /**
         * CURRENT.
         */
        private static final String CURRENT = "current";
        /**
         * DEPRECATED.
         */
        private static final String DEPRECATED = "deprecated";
        /**
         * BETA.
         */
        private static final String BETA = "beta";
        /**
         * DISCONTINUED.
         */
        private static final String DISCONTINUED = "discontinued";
    }

}
