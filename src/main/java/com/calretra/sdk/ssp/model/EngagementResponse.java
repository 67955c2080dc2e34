/*
 * Wraps an SspEngagementsBundle, read from the "engagements" key, together with a currentDate
 * string, and converts both to and from org.json. The type parameter T is passed through to the
 * bundle. jsonToEntity bounds T to TriggeredEngagement and lets the caller's target type choose
 * it. Instances come only from jsonToEntity, because the constructor and setters are private.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EngagementResponse<T> {

    static class FieldNames {
        static final String ENGAGEMENTS = "engagements";
        static final String CURRENT_DATE = "currentDate";
    }

    static final String TAG = "EngagementResponse";

    private SspEngagementsBundle<T> sspEngagementsBundle;
    private String currentDate;

    private EngagementResponse() {
    }

    private void setSspEngagementsBundle(SspEngagementsBundle<T> sspEngagementsBundle) {
        this.sspEngagementsBundle = sspEngagementsBundle;
    }

    private void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public SspEngagementsBundle<T> getSspEngagementsBundle() {
        return sspEngagementsBundle;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public JSONObject entityToJson() {

        try {
            JSONObject json = new JSONObject();
            // A null bundle makes this call throw; the catch logs it and returns null.
            json.put(EngagementResponse.FieldNames.ENGAGEMENTS, sspEngagementsBundle.entityToJson());
            json.put(FieldNames.CURRENT_DATE, currentDate);

            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * T is chosen by the caller's target type, such as
     * EngagementResponse<BeaconTriggeredEngagement>; the parsing code itself never reads T. A
     * missing "engagements" object reaches SspEngagementsBundle.jsonToEntity as null.
     */
    public static <T extends TriggeredEngagement> EngagementResponse<T> jsonToEntity(JSONObject json) {

        if (json != null) {
            try {
                EngagementResponse<T> response =  new EngagementResponse<>();
                response.setSspEngagementsBundle(SspEngagementsBundle.jsonToEntity(json.optJSONObject(EngagementResponse.FieldNames.ENGAGEMENTS)));
                response.setCurrentDate(json.optString(FieldNames.CURRENT_DATE));

                return response;
            } catch (Exception e) {
                RezLog.e(TAG, e.toString());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Takes raw EngagementResponse elements, so their type arguments play no part. A null list or
     * element throws, and the catch prints the stack trace and returns null.
     */
    public static JSONArray entityListToJsonArray(List<EngagementResponse> responses) {

        try {
            JSONArray jsonArray = new JSONArray();
            for (EngagementResponse engagementResponse : responses) {
                jsonArray.put(engagementResponse.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each element goes through jsonToEntity in order and returns raw elements. A non-object
     * element makes the whole result null, and a failed element is stored as null.
     */
    public static List<EngagementResponse> jsonArrayToList(JSONArray jsonArray) {

        if (jsonArray != null) {
            try {

                List<EngagementResponse> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(EngagementResponse.jsonToEntity(jsonArray.getJSONObject(i)));
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Accepts subclasses through instanceof and ignores T. currentDate and the bundle are
     * dereferenced on this side, so both must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EngagementResponse)) return false;

        EngagementResponse that = (EngagementResponse) o;

        if (!currentDate.equals(that.currentDate)) return false;
        if (!sspEngagementsBundle.equals(that.sspEngagementsBundle)) return false;

        return true;
    }

    /**
     * Hashes the same two fields equals compares, bundle first, so equal responses hash alike.
     */
    @Override
    public int hashCode() {
        int result = sspEngagementsBundle.hashCode();
        result = 31 * result + currentDate.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "EngagementResponse{" +
                "engagements=" + sspEngagementsBundle +
                ", currentDate='" + currentDate + '\'' +
                '}';
    }
}
