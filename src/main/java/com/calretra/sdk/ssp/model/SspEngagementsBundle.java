/*
 * Holds a meta block and a list of triggered engagements, decoded from one JSON object with "meta"
 * and "data" keys. jsonToEntity chooses the subclass for each data element by key presence:
 * "beacon" gives a BeaconTriggeredEngagement, otherwise "areas" gives a
 * GeolocationTriggeredEngagement, and any other element is skipped. entityToJson writes the meta
 * back and serializes only elements that implement EntityInterface. Both directions log failures
 * and return null instead of throwing. The list helpers repeat this per bundle.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.EntityInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SspEngagementsBundle<T> {
    private static final String TAG = SspEngagementsBundle.class.getSimpleName();
    private Meta meta;
    /**
     * Left null when the input has no "data" array; entityToJson then returns null.
     */
    private List<T> data;

    private SspEngagementsBundle() {
    }

    private void setMeta(Meta meta) {
        this.meta = meta;
    }

    private void setData(List<T> data) {
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * T is fixed by the caller, and the element casts below are unchecked. A bundle typed for one
     * subclass can still hold the other, and the mismatch appears only where an element is read as
     * T.
     */
    static public <T extends TriggeredEngagement> SspEngagementsBundle<T> jsonToEntity(JSONObject jsonObject) {
        try {
            if (jsonObject == null) {
                return null;
            }

            SspEngagementsBundle entity = new SspEngagementsBundle();
            // optJSONObject yields null when "meta" is absent or not an object, and that null is
            // passed on to Meta.jsonToEntity.
            Meta meta = Meta.jsonToEntity(jsonObject.optJSONObject(FieldNames.META));
            entity.setMeta(meta);

            JSONArray jsonArray = jsonObject.optJSONArray(FieldNames.DATA);
            if (jsonArray != null) {
                List<T> data = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element makes getJSONObject throw, which discards the whole
                    // bundle through the catch below.
                    JSONObject localJsonObject = jsonArray.getJSONObject(i);
                    // "beacon" is tested first, so an element with both "beacon" and "areas"
                    // becomes a beacon engagement.
                    if (localJsonObject.has("beacon")) {
                        data.add((T) BeaconTriggeredEngagement.jsonToEntity(localJsonObject));
                    } else if (localJsonObject.has("areas")) {
                        data.add((T) GeolocationTriggeredEngagement.jsonToEntity(localJsonObject));
                    }

                }
                entity.setData(data);
            }
            return entity;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
            return null;
        }
    }

    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // With org.json, putting a null value removes the key, so a bundle without meta
            // serializes with no "meta" key at all.
            jsonObject.put(FieldNames.META, meta != null ? meta.entityToJson() : null);
            JSONArray jsonArray = new JSONArray();
            for (T trig : data) {
                // Elements that do not implement EntityInterface are left out of the output array,
                // with no error.
                if (trig instanceof EntityInterface) {
                    jsonArray.put(((EntityInterface) trig).entityToJson());
                }
            }
            jsonObject.put(FieldNames.DATA, jsonArray);
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public static JSONArray entityListToJsonArray(List<SspEngagementsBundle> sspActBundles) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (SspEngagementsBundle sspEngagementsBundle : sspActBundles) {
                jsonArray.put(sspEngagementsBundle.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for null input. An element that fails to parse is added as a null entry,
     * because jsonToEntity returns null instead of throwing.
     */
    public static List<SspEngagementsBundle> jsonArrayToList(JSONArray jsonArray) {
        try {
            if (jsonArray == null) {
                return null;
            }

            List<SspEngagementsBundle> sspActBundles = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                SspEngagementsBundle engagementsBundle = jsonToEntity(jsonArray.getJSONObject(i));
                sspActBundles.add(engagementsBundle);
            }
            return sspActBundles;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SspEngagementsBundle<?> that = (SspEngagementsBundle<?>) o;

        // Null-tolerant on both fields. List equality is order-sensitive, so the same engagements
        // in a different order are not equal.
        if (meta != null ? !meta.equals(that.meta) : that.meta != null) {
            return false;
        }
        return (data != null ? data.equals(that.data) : that.data == null);

    }

    @Override
    public int hashCode() {
        int result = meta != null ? meta.hashCode() : 0;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SspActBundle{" +
                "meta=" + meta +
                ", data=" + data +
                '}';
    }

    static class FieldNames {
        static final String META = "meta";
        static final String DATA = "data";
    }

}
