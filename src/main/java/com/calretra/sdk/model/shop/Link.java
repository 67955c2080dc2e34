/*
 * Holds one pagination entry, made of a count, a page number and two sort strings, and parses it
 * from JSON and writes it back. Unlike the other shop models it is mutable, with a public
 * no-argument constructor and public setters.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import org.json.JSONObject;

public class Link {

    private static final String TAG = Link.class.getSimpleName();

    private int count;
    private int page;
    private String sortBy;
    private String sort;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * Returns null for a null argument. A missing count or page becomes 0, and a missing sort
     * string becomes empty, so a parsed Link never holds null sort strings.
     */
    public static Link jsonToEntity(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                Link link = new Link();
                link.setCount(jsonObject.optInt(FieldNames.COUNT));
                link.setPage(jsonObject.optInt(FieldNames.PAGE));
                link.setSort(jsonObject.optString(FieldNames.SORT));
                link.setSortBy(jsonObject.optString(FieldNames.SORT_BY));
                return link;
            }
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
        }
        return null;
    }

    public JSONObject entityToJson() {
        try {
            // sortBy or sort can be null only when set through the setters. JSONObject.put with a
            // null value removes the key instead of writing JSON null, so such a field is left out
            // of the output.
            JSONObject json = new JSONObject();
            json.put(FieldNames.COUNT, count);
            json.put(FieldNames.PAGE, page);
            json.put(FieldNames.SORT_BY, sortBy);
            json.put(FieldNames.SORT, sort);
            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Link link = (Link) o;

        if (count != link.count) return false;
        if (page != link.page) return false;
        // Both strings are compared null-safely, matching hashCode, which uses 0 for a null
        // string.
        if (sortBy != null ? !sortBy.equals(link.sortBy) : link.sortBy != null) return false;
        return sort != null ? sort.equals(link.sort) : link.sort == null;

    }

    @Override
    public int hashCode() {
        int result = count;
        result = 31 * result + page;
        result = 31 * result + (sortBy != null ? sortBy.hashCode() : 0);
        result = 31 * result + (sort != null ? sort.hashCode() : 0);
        return result;
    }

    private static final class FieldNames {

        private static final String COUNT = "count";
        private static final String PAGE = "page";
        private static final String SORT_BY = "sort_by";
        private static final String SORT = "sort";
    }
}
