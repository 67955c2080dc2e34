/*
 * Base class for history entries, each built from a JSON object holding a "from" string, a "to"
 * string and an integer "count". Subclasses pass their JSON to the protected constructor and can
 * reuse entityToJson to write the same three keys back. Equality and hashing use all three values.
 */
package com.calretra.sdk.model.history;

import com.calretra.sdk.logger.RezLog;

import java.util.Objects;

import org.json.JSONObject;

public abstract class HistoryObject {

    private static final String TAG = HistoryObject.class.getSimpleName();
    
    private final String from;
    private final String to;
    private final int count;
    
    /**
     * optString and optInt do not throw on missing keys; they give "" and 0, so a sparse object
     * still produces an entry.
     */
    protected HistoryObject(JSONObject jsonObject) {
        from = jsonObject.optString(FieldNames.FROM);
        to = jsonObject.optString(FieldNames.TO);
        count = jsonObject.optInt(FieldNames.COUNT);
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public int getCount() {
        return count;
    }
    
    /**
     * Protected so subclasses can build on this JSON. Any exception is logged and the method
     * returns null.
     */
    protected JSONObject entityToJson() {
        try {
            JSONObject historyObjectJson = new JSONObject();
            historyObjectJson.put(FieldNames.FROM, from);
            historyObjectJson.put(FieldNames.TO, to);
            historyObjectJson.put(FieldNames.COUNT, count);
            return historyObjectJson;
        } catch (Exception exception) {
            RezLog.e(TAG, exception);
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Comparing getClass() means two different subclasses with the same from, to and count are
        // not equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final HistoryObject that = (HistoryObject) obj;

        return count == that.count && from.equals(that.from) && to.equals(that.to);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(from, to, count);
    }
    
    private static class FieldNames {
        static final String FROM = "from";
        static final String TO = "to";
        static final String COUNT = "count";
    }
}
