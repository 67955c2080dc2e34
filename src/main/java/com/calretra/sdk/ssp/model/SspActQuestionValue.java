/*
 * Represents one selectable option of a question, with id, title and sort order, and converts
 * single options and lists of options to and from JSON. SspActQuestion.entityToJson and the
 * dropdown parser use the list methods to nest these under the "values" key. The setters are
 * private, so instances are fixed once parsed or constructed.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SspActQuestionValue {
    private static final String TAG = "SspActAnswer";

    private String id;
    private String title;
    private int sortOrder;

    private SspActQuestionValue() {
    }

    /**
     * Options built this way get sortOrder -1, while parsed options take the JSON value or 0 when
     * it is absent.
     */
    SspActQuestionValue(String id, String title) {
        this.id = id;
        this.title = title;
        sortOrder = -1;
    }

    static class FieldNames {
        static final String ID = "id";
        static final String TITLE = "title";
        static final String SORT_ORDER = "sortOrder";
    }

    private void setId(String id) {
        this.id = id;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Missing keys do not fail: id and title become empty strings and sortOrder becomes 0. Only a
     * null argument returns null.
     */
    public static SspActQuestionValue jsonToEntity(JSONObject questionValue) {
        if (questionValue != null){
            try {
                SspActQuestionValue sspActQuestionValue = new SspActQuestionValue();
                sspActQuestionValue.setId(questionValue.optString(FieldNames.ID));
                sspActQuestionValue.setTitle(questionValue.optString(FieldNames.TITLE));
                sspActQuestionValue.setSortOrder(questionValue.optInt(FieldNames.SORT_ORDER));
                return sspActQuestionValue;
            } catch (Exception e) {
                RezLog.e(TAG, e.toString());
                return null;
            }
        } else {
            return null;
        }
    }

    public JSONObject entityToJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(FieldNames.ID, this.id);
            json.put(FieldNames.TITLE, this.title);
            json.put(FieldNames.SORT_ORDER, this.sortOrder);
            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * A null list yields an empty array rather than null, which lets questions without values
     * serialize with "values": [].
     */
    public static JSONArray entityListToJsonArray(List<SspActQuestionValue> list) {
        try {
            JSONArray jsonArray = new JSONArray();
            if (list != null){
                for (SspActQuestionValue v : list) {
                    jsonArray.put(v.entityToJson());
                }
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts every element or none. A single element that is not a JSON object makes
     * getJSONObject throw, and the whole result becomes null rather than a partial list.
     */
    public static List<SspActQuestionValue> jsonArrayToList(JSONArray list) {
        if (list != null) {
            try {
                List<SspActQuestionValue> result = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    result.add(SspActQuestionValue.jsonToEntity(list.getJSONObject(i)));
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SspActQuestionValue)) return false;

        SspActQuestionValue that = (SspActQuestionValue) o;

        // Requires a non-null id and title on this object. The parser always supplies strings, but
        // the package constructor stores what it receives.
        if (!id.equals(that.id)) return false;
        if (!title.equals(that.title)) return false;
        return sortOrder == that.sortOrder;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal options hash equally.
        int result = id.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + sortOrder;
        return result;
    }
}
