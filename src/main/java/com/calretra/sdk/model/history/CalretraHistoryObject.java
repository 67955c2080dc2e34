/*
 * Parses one history page from JSON into from, to and count text plus lists of scans and acts, and
 * serialises it back. jsonToEntity reads the scalar keys itself and passes the "scans" and "acts"
 * arrays to the package-private list parsers of CalretraScanObject and CalretraActObject.
 * entityToJson mirrors this through their entityListToJsonArray methods. Failures are logged
 * through RezLog under TAG and turned into a null result.
 */
package com.calretra.sdk.model.history;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalretraHistoryObject {
    private static final String TAG = "CalretraHistoryObject";

    private String from;
    private String to;
    /**
     * Held as text: optString turns a JSON number such as 5 into "5", and entityToJson writes it
     * back as the string "5".
     */
    private String count;
    private List<CalretraScanObject> scans;
    private List<CalretraActObject> acts;

    /**
     * Private, so instances come only from jsonToEntity, and setActs is the only public way to
     * change one afterwards.
     */
    private CalretraHistoryObject() {
    }

    public String getFrom() {
        return from;
    }

    private void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    private void setTo(String to) {
        this.to = to;
    }

    public String getCount() {
        return count;
    }

    private void setCount(String count) {
        this.count = count;
    }

    public List<CalretraScanObject> getScans() {
        return scans;
    }

    private void setScans(List<CalretraScanObject> scans) {
        this.scans = scans;
    }

    public List<CalretraActObject> getActs() {
        return acts;
    }

    public void setActs(List<CalretraActObject> acts) {
        this.acts = acts;
    }

    public static CalretraHistoryObject jsonToEntity(JSONObject jsonObject) {
        try {
            CalretraHistoryObject calretraHistoryObject = new CalretraHistoryObject();
            calretraHistoryObject.setFrom(jsonObject.optString(FieldNames.FROM));
            calretraHistoryObject.setTo(jsonObject.optString(FieldNames.TO));
            calretraHistoryObject.setCount(jsonObject.optString(FieldNames.COUNT));
            // A missing or non-array "scans" key, or any non-object element in it, leaves scans
            // null rather than empty, so callers of getScans must allow for null. The same holds
            // for acts on the next line.
            calretraHistoryObject.setScans(CalretraScanObject.jsonArrayToList(jsonObject.optJSONArray(FieldNames.SCANS)));
            calretraHistoryObject.setActs(CalretraActObject.jsonArrayToList(jsonObject.optJSONArray(FieldNames.ACTS)));
            return calretraHistoryObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }

    }

    /**
     * A null array returns null, and an element that is not an object makes the whole call return
     * null.
     */
    public static List<CalretraHistoryObject> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<CalretraHistoryObject> calretraHistoryObjects = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CalretraHistoryObject calretraHistoryObject = CalretraHistoryObject.jsonToEntity(jsonObject);
                calretraHistoryObjects.add(calretraHistoryObject);
            }
            return calretraHistoryObjects;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.FROM, from);
            jsonObject.put(FieldNames.TO, to);
            jsonObject.put(FieldNames.COUNT, count);
            jsonObject.put(FieldNames.SCANS, CalretraScanObject.entityListToJsonArray(scans));
            // When scans or acts is null, the list converter returns null and put drops that key,
            // so {"from":"a","to":"b","count":"2","acts":[...]} can come out with no "scans"
            // entry.
            jsonObject.put(FieldNames.ACTS, CalretraActObject.entityListToJsonArray(acts));
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public static JSONArray entityListToJsonArray(List<CalretraHistoryObject> calretraHistoryObjectList) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (CalretraHistoryObject calretraHistoryObject : calretraHistoryObjectList) {
                jsonArray.put(calretraHistoryObject.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    private static class FieldNames {
        static final String FROM = "from";
        static final String TO = "to";
        static final String COUNT = "count";
        static final String SCANS = "scans";
        static final String ACTS = "acts";
    }
}
