/*
 * Abstract base holding the shared parameters of a paged, sorted search: query text, page number,
 * items per page, sort direction and a location. The fields are package-private and have only
 * getters, so only code in this package can assign them.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.model.history.CalretraLocation;

public abstract class SearchData {
    String query;
    int page;
    SearchDirection searchDirection;
    CalretraLocation calretraLocation;
    int itemsPerPage;

    public String getQuery() {
        return query;
    }

    public int getPage() {
        return page;
    }

    public SearchDirection getSearchDirection() {
        return searchDirection;
    }

    public CalretraLocation getCalretraLocation() {
        return calretraLocation;
    }

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // instanceof rather than a class check, so instances of two different SearchData
        // subclasses with equal fields compare equal.
        if (!(object instanceof SearchData)) return false;

        SearchData that = (SearchData) object;

        if (page != that.page) return false;
        if (itemsPerPage != that.itemsPerPage) return false;
        if (query != null ? !query.equals(that.query) : that.query != null) return false;
        if (searchDirection != that.searchDirection) return false;
        return calretraLocation != null ? calretraLocation.equals(that.calretraLocation) : that.calretraLocation == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal instances get equal hashes.
        int result = query != null ? query.hashCode() : 0;
        result = 31 * result + page;
        result = 31 * result + itemsPerPage;
        result = 31 * result + (searchDirection != null ? searchDirection.hashCode() : 0);
        result = 31 * result + (calretraLocation != null ? calretraLocation.hashCode() : 0);
        return result;
    }
}
