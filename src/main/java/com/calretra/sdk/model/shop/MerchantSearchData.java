/*
 * Holds the parameters of one merchant search. The constructor fills the fields inherited from
 * SearchData, clamping the page and page size, and adds the ordering. equals and hashCode extend
 * the superclass versions with that ordering.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.model.history.CalretraLocation;

public class MerchantSearchData extends SearchData {

    /**
     * Package-private and may be null; equals and hashCode treat null as a distinct value.
     */
    MerchantSearchOrderBy merchantSearchOrderBy;

    public MerchantSearchData(final String query, final MerchantSearchOrderBy orderBy,
                              final SearchDirection sortOrder, int page, int per_page,
                              final CalretraLocation geoLocation) {
        this.query = query;
        // Non-positive values fall back to defaults: page 0 becomes 1 and per_page -5 becomes 50.
        // Positive values pass through unchanged.
        this.page = page <= 0 ? 1 : page;
        this.itemsPerPage = per_page <= 0 ? 50 : per_page;
        this.merchantSearchOrderBy = orderBy;
        this.searchDirection = sortOrder;
        this.calretraLocation = geoLocation;
    }

    public MerchantSearchOrderBy getMerchantSearchOrderBy() {
        return merchantSearchOrderBy;
    }

    @Override
    public String toString() {
        return "MerchantSearchData{" +
                "query='" + query + '\'' +
                ", page=" + page +
                ", itemsPerPage=" + itemsPerPage +
                ", merchantSearchOrderBy=" + merchantSearchOrderBy +
                ", searchDirection=" + searchDirection +
                ", calretraLocation=" + calretraLocation +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Uses instanceof rather than getClass, so the check accepts subclasses. The superclass
        // comparison runs before the ordering is checked.
        if (!(o instanceof MerchantSearchData))
            return false;
        if (!super.equals(o))
            return false;
        MerchantSearchData that = (MerchantSearchData) o;
        // Enum constants are singletons, so == compares them and also handles null.
        return merchantSearchOrderBy == that.merchantSearchOrderBy;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Enum hashCode is identity-based, so this hash can differ between JVM runs.
        result = 31 * result + (merchantSearchOrderBy != null ? merchantSearchOrderBy.hashCode() : 0);
        return result;
    }
}
