/*
 * Content type that pairs a URL with a payload path. It is written to JSON under the keys "url"
 * and "payloadPath", and fromJson reads those same keys back.
 */
package com.calretra.sdk.resolver;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlTrigger implements ContentType {

    /**
     * Returned by getType, so it becomes the type of any ResolvedContent built from this trigger.
     */
    public static final String TYPE_URL_TRIGGER = "URL_TRIGGER";

    private final String payloadPath;

    private final String url;

    public UrlTrigger(String payloadPath, String url) {
        this.payloadPath = payloadPath;
        this.url = url;
    }

    public String getPayloadPath() {
        return payloadPath;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
            jsonObject.put("payloadPath", payloadPath);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so toJson declares no exception.
            throw new RuntimeException(e); // should never happen
        }
        return jsonObject;
    }

    public static UrlTrigger fromJson(JSONObject json){
        try {
            // getString throws when a key is missing; that is rethrown as RuntimeException, so bad
            // input surfaces as an unchecked exception rather than a null result.
            String payloadPath = json.getString("payloadPath");
            String url = json.getString("url");
            return new UrlTrigger(payloadPath, url);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getType() {
        return TYPE_URL_TRIGGER;
    }
}
