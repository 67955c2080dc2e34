/*
 * Wraps an SspObject as resolver content of type SSP_TRIGGER and converts it to and from JSON. The
 * object's own JSON is nested under a single wrapper key so that fromJson can restore it.
 */
package com.calretra.sdk.ssp.resolver;

import com.calretra.sdk.resolver.ContentType;
import com.calretra.sdk.ssp.model.SspObject;

import org.json.JSONException;
import org.json.JSONObject;

public class SspTrigger implements ContentType {

    private static final String SSP_OBJECT_KEY = "sspObjectWrapper";

    public static final String TYPE_SSP_TRIGGER = "SSP_TRIGGER";

    private final SspObject sspObject;

    public SspTrigger(SspObject sspObject) {
        this.sspObject = sspObject;
    }

    public SspObject getSspObject() {
        return sspObject;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(SSP_OBJECT_KEY,  sspObject.entityToJson());
            return jsonObject;
        } catch (JSONException e) {
            // JSON errors surface as unchecked exceptions, so callers of toJson need no checked
            // handling.
            throw new RuntimeException(e);
        }
    }

    public static SspTrigger fromJson(JSONObject jsonObject) {
        try {
            JSONObject sspJsonObject = jsonObject.getJSONObject(SSP_OBJECT_KEY);
            return new SspTrigger(SspObject.jsonToEntity(sspJsonObject));
        } catch (Exception e){
            // Every exception, including a missing key or a failing jsonToEntity, is caught here
            // and rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getType() {
        return TYPE_SSP_TRIGGER;
    }


}
