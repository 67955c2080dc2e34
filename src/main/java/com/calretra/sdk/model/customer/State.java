/*
 * Describes a region within a country by identifiers, a code, and default and localized names, and
 * converts it to and from JSON, either singly or as lists. The list methods call jsonToEntity or
 * entityToJson for each element. Every converter catches all exceptions, logs them through RezLog
 * and returns null instead of throwing.
 */
package com.calretra.sdk.model.customer;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class State {

    private static final String TAG = "State";

    private String regionId;
    private String countryId;
    private String code;
    private String defaultName;
    private String localizedName;

    public State() {
        // Default constructor for deserialization
    }

    /**
     * All five parameters are Strings, in the order region, country, code, default name, localized
     * name, so the compiler cannot catch swapped arguments.
     */
    public State(String regionId, String countryId, String code, String defaultName,
                 String localizedName) {
        this.regionId = regionId;
        this.countryId = countryId;
        this.code = code;
        this.defaultName = defaultName;
        this.localizedName = localizedName;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCode() {
        return code;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    /**
     * Missing keys become empty strings rather than null. A null jsonObject throws inside the try,
     * so the result is null.
     */
    public static State jsonToEntity(JSONObject jsonObject) {
        try {
            State state = new State();
            state.setRegionId(jsonObject.optString(FieldNames.REGION_ID));
            state.setCountryId(jsonObject.optString(FieldNames.COUNTRY_ID));
            state.setCode(jsonObject.optString(FieldNames.CODE));
            state.setDefaultName(jsonObject.optString(FieldNames.DEFAULT_NAME));
            state.setLocalizedName(jsonObject.optString(FieldNames.LOCALIZED_NAME));
            return state;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * A null array, or any element that is not a JSON object, makes the whole result null, so one
     * bad entry discards every state.
     */
    public static List<State> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<State> stateList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                stateList.add(
                        jsonToEntity(jsonArray.getJSONObject(i))
                );
            }
            return stateList;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Uses the same keys as jsonToEntity. put drops a null field, so that field reads back as an
     * empty string.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.REGION_ID, regionId);
            jsonObject.put(FieldNames.COUNTRY_ID, countryId);
            jsonObject.put(FieldNames.CODE, code);
            jsonObject.put(FieldNames.DEFAULT_NAME, defaultName);
            jsonObject.put(FieldNames.LOCALIZED_NAME, localizedName);
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * A null list or a null element throws inside the try and returns null rather than a partial
     * array.
     */
    public static JSONArray entityListToJsonArray(List<State> states) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (State state : states) {
                jsonArray.put(state.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Wire keys for both directions; changing one alters reading and writing together.
     */
    public static class FieldNames {
        public static final String REGION_ID = "region_id";
        public static final String COUNTRY_ID = "country_id";
        public static final String CODE = "code";
        public static final String DEFAULT_NAME = "default_name";
        public static final String LOCALIZED_NAME = "localized_name";
    }
}
