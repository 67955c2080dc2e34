/*
 * Describes one device by identifier, make, OS type and version, and locale, and converts single
 * profiles and lists to and from org.json values. The three-argument constructor fills OS type and
 * version from the running platform. The no-argument constructor and the public setters serve
 * jsonToEntity. The list methods hand each element to jsonToEntity or entityToJson, and failures
 * are logged through RezLog and turned into a null return.
 */
package com.calretra.sdk.model.customer;

import android.os.Build;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceProfile {

    private static final String TAG = "DeviceProfile";

    private String deviceId;
    private String make;
    private String osType;
    private int osVersion;
    private String locale;

    public DeviceProfile() {
        // Default constructor for deserialization
    }

    public DeviceProfile(String deviceId, String make, String locale) {
        this.deviceId = deviceId;
        this.make = make;
        this.locale = locale;
        // osType is the literal "android" and osVersion is the platform API level from
        // Build.VERSION.SDK_INT, so a caller cannot supply these two through this constructor.
        this.osType = "android";
        this.osVersion = Build.VERSION.SDK_INT;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * Catches only JSONException, so any other runtime failure reaches the caller. osVersion is
     * written as a number, not a string.
     */
    public JSONObject entityToJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(FieldNames.DEVICE_ID, deviceId);
            jsonObject.put(FieldNames.MAKE, make);
            jsonObject.put(FieldNames.LOCALE, locale);
            jsonObject.put(FieldNames.OS_VERSION, osVersion);
            jsonObject.put(FieldNames.OS_TYPE, osType);
        } catch (JSONException e) {
            RezLog.e(TAG, e);
            return null;
        }
        return jsonObject;
    }

    /**
     * Missing string keys become empty strings, and a missing or non-numeric os_version becomes 0.
     * A null jsonObject throws inside the try, so the result is null.
     */
    public static DeviceProfile jsonToEntity(JSONObject jsonObject) {
        try {
            DeviceProfile deviceProfile = new DeviceProfile();
            deviceProfile.setDeviceId(jsonObject.optString(FieldNames.DEVICE_ID));
            deviceProfile.setMake(jsonObject.optString(FieldNames.MAKE));
            deviceProfile.setOsType(jsonObject.optString(FieldNames.OS_TYPE));
            deviceProfile.setOsVersion(jsonObject.optInt(FieldNames.OS_VERSION));
            deviceProfile.setLocale(jsonObject.optString(FieldNames.LOCALE));
            return deviceProfile;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * A null array gives an empty list rather than null. An element that is not a JSON object
     * makes getJSONObject throw, so the whole result is null: for [{...}, 5] the method returns
     * null, not a one-element list.
     */
    public static List<DeviceProfile> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<DeviceProfile> deviceProfileList = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    deviceProfileList.add(jsonToEntity(jsonArray.getJSONObject(i)));
                }
            }
            return deviceProfileList;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * A null list or a null element throws inside the try, so the method returns null instead of a
     * partial array.
     */
    public static JSONArray entityListToJsonArray(List<DeviceProfile> deviceProfileList) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (DeviceProfile deviceProfile : deviceProfileList) {
                jsonArray.put(deviceProfile.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public static class FieldNames {
        public static final String DEVICE_ID = "device_id";
        public static final String MAKE = "make";
        public static final String OS_TYPE = "os_type";
        public static final String OS_VERSION = "os_version";
        public static final String LOCALE = "locale";
    }
}
