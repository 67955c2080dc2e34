/*
 * Pairs a metadata JSON object, handed to the HistoryObject constructor, with a list of
 * ActDetails. It converts both to and from a JSON object that carries the metadata under "meta"
 * and the acts under "data". Per-act work is delegated to ActDetails in both directions. Failures
 * are logged and become null, except in jsonArrayToList, which drops bad entries instead.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.history.HistoryObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActSubmissionHistoryObject extends HistoryObject {

    private static class FieldNames {
        static final String META = "meta";
        static final String ACTS = "data";
    }

    private static final String TAG = "ActSubmissionHistoryObject";
    private final List<ActDetails> acts;

    public ActSubmissionHistoryObject(JSONObject meta, List<ActDetails> acts) {
        super(meta);
        this.acts = acts;
    }

    public List<ActDetails> getActs() {
        return acts;
    }

    /**
     * Returns null when json is null (the resulting exception is caught), when "meta" is missing
     * or not an object, or when "data" is missing or not an array. The act list may still hold
     * nulls, because ActDetails.jsonArrayToList adds one for each act that fails to parse.
     */
    public static ActSubmissionHistoryObject jsonToEntity(JSONObject json) {
        try {

            JSONObject meta = json.optJSONObject(ActSubmissionHistoryObject.FieldNames.META);

            if (meta == null) {
                return null;
            }

            List<ActDetails> acts = ActDetails.jsonArrayToList(json.optJSONArray(FieldNames.ACTS));

            if (acts == null) {
                return null;
            }

            return new ActSubmissionHistoryObject(meta, acts);
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * jsonArray must be non-null, since length() is called outside the try. Each element is parsed
     * on its own. Entries that are not objects or that fail jsonToEntity are logged and skipped,
     * so the result holds no nulls and may be shorter than the input.
     */
    public static List<ActSubmissionHistoryObject> jsonArrayToList(JSONArray jsonArray) {

        List<ActSubmissionHistoryObject> actSubmissionHistoryList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject json = jsonArray.getJSONObject(i);

                ActSubmissionHistoryObject calretraHistoryObject = ActSubmissionHistoryObject.jsonToEntity(json);

                if (calretraHistoryObject != null) {
                    actSubmissionHistoryList.add(calretraHistoryObject);
                } else {
                    RezLog.w(TAG, "Can't add historyObject: " + json);
                }
            } catch (Exception e) {
                RezLog.e(TAG, e);
            }
        }

        return actSubmissionHistoryList;
    }

    @Override
    public JSONObject entityToJson() {
        try {
            JSONObject json = new JSONObject();
            // The superclass's JSON form is nested under "meta", the key jsonToEntity reads the
            // metadata back from.
            json.put(ActSubmissionHistoryObject.FieldNames.META, super.entityToJson());
            json.put(FieldNames.ACTS, ActDetails.entityListToJsonArray(acts));

            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public static JSONArray entityListToJsonArray(List<ActSubmissionHistoryObject> actSubmissionHistoryList) {

        try {
            JSONArray jsonArray = new JSONArray();

            for (ActSubmissionHistoryObject actSubmissionHistoryObject : actSubmissionHistoryList) {
                jsonArray.put(actSubmissionHistoryObject.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Requires the same runtime class and equal superclass state before comparing the act lists
     * element by element.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ActSubmissionHistoryObject that = (ActSubmissionHistoryObject) o;
        return acts.equals(that.acts);
    }

    @Override
    public int hashCode() {
        // Mixes the superclass hash with the act list, the same two parts equals compares.
        return Objects.hash(super.hashCode(), acts);
    }

    @Override
    public String toString() {
        return "ActSubmissionHistoryObject{" +
                "acts=" + acts +
                '}';
    }
}
