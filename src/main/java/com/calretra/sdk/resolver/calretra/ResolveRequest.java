/*
 * Serialises device and app details, plus an optional location, into the JSON body string of a
 * resolve request. ResolveRequestFactoryImpl creates the instances and passes in its AppProperties
 * and location.
 */
package com.calretra.sdk.resolver.calretra;

import android.os.Build;

import com.calretra.sdk.model.history.CalretraLocation;

import org.json.JSONException;
import org.json.JSONObject;

class ResolveRequest {
    private final AppProperties appProperties;
    private final CalretraLocation calretraLocation;

    ResolveRequest(AppProperties appProperties, CalretraLocation calretraLocation) {
        this.appProperties = appProperties;
        this.calretraLocation = calretraLocation;
    }

    String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SystemName", "Android");
            jsonObject.put("SystemVersion", Integer.toString(Build.VERSION.SDK_INT));
            jsonObject.put("Manufacturer", appProperties.manufacturer);
            jsonObject.put("Model", appProperties.model);
            jsonObject.put("AppName", appProperties.appName);
            jsonObject.put("AppVersion", appProperties.appVersion);
            // Latitude and Longitude are left out entirely when no location was set.
            if (calretraLocation != null) {
                jsonObject.put("Latitude", calretraLocation.getLatitude());
                jsonObject.put("Longitude", calretraLocation.getLongitude());
            }
        } catch (JSONException e) {
            // After a JSONException is printed, the keys added before it are still returned in the
            // string.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
