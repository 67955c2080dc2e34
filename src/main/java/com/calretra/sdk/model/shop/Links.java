/*
 * Groups the five pagination links of a paged response, current, first, next, prev and last, and
 * converts them to and from JSON. Each link is parsed through Link.jsonToEntity and may be null.
 * Serialization writes JSON null for an absent link, so every key is present in the output.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import org.json.JSONObject;

public class Links {

    private static final String TAG = Links.class.getSimpleName();

    public final Link current;
    public final Link first;
    public final Link prev;
    public final Link next;
    public final Link last;

    /**
     * The parameter order is current, first, next, prev, last, which differs from the field order.
     * Callers must pass next before prev, or the two are swapped.
     */
    public Links(Link current, Link first, Link next, Link prev, Link last) {
        this.current = current;
        this.first = first;
        this.prev = prev;
        this.next = next;
        this.last = last;
    }

    /**
     * A missing or non-object key makes optJSONObject return null, which Link.jsonToEntity turns
     * into a null link. A null argument throws on the first lookup, is caught, and gives null.
     */
    public static Links jsonToEntity(JSONObject jsonObject) {
        try {
            final Link current = Link.jsonToEntity(jsonObject.optJSONObject(FieldNames.CURRENT));
            final Link first = Link.jsonToEntity(jsonObject.optJSONObject(FieldNames.FIRST));
            final Link next = Link.jsonToEntity(jsonObject.optJSONObject(FieldNames.NEXT));
            final Link prev = Link.jsonToEntity(jsonObject.optJSONObject(FieldNames.PREV));
            final Link last = Link.jsonToEntity(jsonObject.optJSONObject(FieldNames.LAST));
            return new Links(current, first, next, prev, last);
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
            return null;
        }
    }

    public JSONObject entityToJson() {
        try {
            JSONObject json = new JSONObject();
            // Writing JSONObject.NULL keeps the key present. On reading it back, optJSONObject
            // returns null for it, so a null link comes back as null after a round trip.
            json.put(FieldNames.CURRENT, current == null ? JSONObject.NULL : current.entityToJson());
            json.put(FieldNames.FIRST, first == null ? JSONObject.NULL : first.entityToJson());
            json.put(FieldNames.NEXT, next == null ? JSONObject.NULL : next.entityToJson());
            json.put(FieldNames.PREV, prev == null ? JSONObject.NULL : prev.entityToJson());
            json.put(FieldNames.LAST, last == null ? JSONObject.NULL : last.entityToJson());

            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than a class check, so a subclass instance holding the same five
        // links compares equal.
        if (!(o instanceof Links)) return false;

        Links links = (Links) o;

        if (current != null ? !current.equals(links.current) : links.current != null) return false;
        if (first != null ? !first.equals(links.first) : links.first != null) return false;
        if (next != null ? !next.equals(links.next) : links.next != null) return false;
        if (prev != null ? !prev.equals(links.prev) : links.prev != null) return false;
        return last != null ? last.equals(links.last) : links.last == null;

    }

    @Override
    public int hashCode() {
        int result = current != null ? current.hashCode() : 0;
        result = 31 * result + (first != null ? first.hashCode() : 0);
        result = 31 * result + (next != null ? next.hashCode() : 0);
        result = 31 * result + (prev != null ? prev.hashCode() : 0);
        result = 31 * result + (last != null ? last.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Links{" +
                "current=" + current +
                ", first=" + first +
                ", next=" + next +
                ", prev=" + prev +
                ", last=" + last +
                '}';
    }

    private static class FieldNames {

        private static final String CURRENT = "current";
        private static final String FIRST = "first";
        private static final String PREV = "prev";
        private static final String NEXT = "next";
        private static final String LAST = "last";
    }
}
