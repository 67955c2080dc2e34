/*
 * Holds one code and description pair from a resolver reply and converts it to and from JSON,
 * singly or as lists. Parsing fills both fields through the constructor, and each converter logs
 * and returns null on any exception.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteResolverMessage {
    private static final String TAG = "RemoteResolverMessage";

    private String code;
    private String description;

    private RemoteResolverMessage(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public static RemoteResolverMessage jsonToEntity(JSONObject jsonObject) {
        if (null != jsonObject) {
            try {
                // optString turns a missing code or description into an empty string, so parsed
                // messages never hold null. equals and hashCode need this, since they call code
                // and description directly.
                return new RemoteResolverMessage(jsonObject.optString(FieldNames.CODE), jsonObject.optString(FieldNames.DESCRIPTION));
            } catch (Exception e) {
                RezLog.e(TAG, e.toString());
            }
        }

        return null;
    }

    public JSONObject entityToJson() {
        JSONObject json = null;

        try {
            json = new JSONObject();

            json.put(FieldNames.CODE, code);
            json.put(FieldNames.DESCRIPTION, description);

        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }

        return json;
    }


    public static JSONArray entityListToJsonArray(List<RemoteResolverMessage> entityList) {
        try {
            // Checks for null before building, so a null list returns null without going through
            // the catch. A null element still throws, and the whole result becomes null.
            if (null == entityList) return null;

            JSONArray jsonArray = new JSONArray();

            for (RemoteResolverMessage entity : entityList) {
                jsonArray.put(entity.entityToJson());
            }

            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public static List<RemoteResolverMessage> jsonArrayToList(JSONArray jsonArray) {

        if (null != jsonArray) {
            try {
                List<RemoteResolverMessage> entityList = new ArrayList<>();

                // A non-object element ends the loop with an exception and the method returns
                // null. Otherwise the list has one entry per array element, in order.
                for (int i = 0; i < jsonArray.length(); i++) {
                    RemoteResolverMessage entity = jsonToEntity(jsonArray.getJSONObject(i));
                    entityList.add(entity);
                }

                return entityList;

            } catch (Exception e) {
                RezLog.e(TAG, e);
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RemoteResolverMessage)) return false;

        RemoteResolverMessage that = (RemoteResolverMessage) o;

        if (!code.equals(that.code)) return false;
        if (!description.equals(that.description)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The code hash is multiplied by 31 before the description is added, so code hash 1 and
        // description hash 2 give 31*31 + 2 = 963.
        int result = 31 * code.hashCode();
        result = 31 * result + description.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "RemoteResolverMessage{" +
                "code=" + code +
                ", description=" + description +
                '}';
    }

    static class FieldNames {
        final static String CODE = "code";
        final static String DESCRIPTION = "description";
    }
}
