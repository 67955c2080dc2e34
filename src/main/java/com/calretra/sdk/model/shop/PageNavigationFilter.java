/*
 * Carries the sorting and paging choices for a list request and fills in defaults when they are
 * unset. Fields store the raw choices, with -1 and null meaning unset, and the getters substitute
 * a value: "name" for the sort field, "ASC" for the direction, 30 items per page and page 0.
 * Filters can be built directly, from a Link through toPageNavigationFilter, or through
 * getDefault.
 */
package com.calretra.sdk.model.shop;

public class PageNavigationFilter {

    private String sortBy;
    private SortDirection sortDirection;
    /**
     * -1 marks the value as unset; getItemsPerPage and getPageNumber treat any negative number the
     * same way.
     */
    private int itemsPerPage = -1;
    private int pageNumber = -1;

    public enum SortDirection {
        ASC("ASC"),
        DESC("DESC");

        private final String direction;

        SortDirection(String direction) {
            this.direction = direction;
        }

        /**
         * Matches the exact upper-case text; null or any other text, such as "desc", falls back to
         * ASC.
         */
        public static SortDirection fromString(String string) {
            for (SortDirection value : values()) {
                if (value.direction.equals(string)) {
                    return value;
                }
            }
            return SortDirection.ASC;
        }
    }

    public enum SortBy {
        DEFAULT(""),
        NAME("name");

        private final String value;

        SortBy(String value) {
            this.value = value;
        }

        /**
         * Exact match on the query value; an unknown or null string gives DEFAULT, whose value is
         * the empty string.
         */
        public static SortBy fromString(String string) {
            for (SortBy sortType : values()) {
                if (sortType.value.equals(string)) {
                    return sortType;
                }
            }
            return DEFAULT;
        }
    }

    public enum ItemLimit {
        LIMIT_9(9),
        LIMIT_15(15),
        LIMIT_30(30);

        private final int limit;

        ItemLimit(int limit) {
            this.limit = limit;
        }
    }

    public PageNavigationFilter() {
    }

    /**
     * by must be non-null because setSortBy(SortBy) reads its value; count and page are stored
     * unchecked, so negative values turn into the getter defaults.
     */
    public PageNavigationFilter(SortDirection direction, SortBy by, int count, int page) {
        setSortBy(by);
        setSortDirection(direction);
        itemsPerPage = count;
        pageNumber = page;
    }

    public static PageNavigationFilter toPageNavigationFilter(Link link) {
        if (link != null) {
            return new PageNavigationFilter(SortDirection.fromString(link.getSort()),
                    SortBy.fromString(link.getSortBy()), link.getCount(), link.getPage());
        }
        return null;
    }

    public String getSortBy() {
        // An unset sortBy reads as "name", while a filter holding SortBy.DEFAULT returns the empty
        // string.
        return sortBy == null ? SortBy.NAME.value : sortBy;
    }

    public void setSortBy(String string) {
        sortBy = string;
    }

    public void setSortBy(SortBy sortBy) {
        this.sortBy = sortBy.value;
    }

    public String getSortDirection() {
        return sortDirection == null ? SortDirection.ASC.direction : sortDirection.direction;
    }

    /**
     * Use setSortDirection(PageNavigationFilter.SortDirection direction) instead
     */
    @Deprecated
    public void setSortDirection(String string) {
        // Upper-cases the text before valueOf, so "desc" becomes DESC; text that names no constant
        // throws IllegalArgumentException, and null throws NullPointerException.
        this.sortDirection = SortDirection.valueOf(string.toUpperCase());
    }

    public void setSortDirection(SortDirection direction) {
        this.sortDirection = direction;
    }

    public int getItemsPerPage() {
        // Any negative count, including the initial -1, reads as 30; 0 is returned as it is.
        return itemsPerPage < 0 ? ItemLimit.LIMIT_30.limit : itemsPerPage;
    }

    @Deprecated
    public void setItemsPerPage(int count) {
        itemsPerPage = count;
    }

    public void setItemsPerPage(ItemLimit itemLimit) {
        itemsPerPage = itemLimit.limit;
    }

    public int getPageNumber() {
        // Negative pages, including the initial -1, read as page 0.
        return pageNumber < 0 ? 0 : pageNumber;
    }

    public void setPageNumber(int page) {
        pageNumber = page;
    }

    /**
     * The argument is stored as the page number, together with ascending order, the empty sort
     * value and 30 items per page.
     */
    public static PageNavigationFilter getDefault(int totalItemsSoFar) {
        return new PageNavigationFilter(PageNavigationFilter.SortDirection.ASC, SortBy.DEFAULT,
                PageNavigationFilter.ItemLimit.LIMIT_30.limit, totalItemsSoFar);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PageNavigationFilter)) return false;

        PageNavigationFilter that = (PageNavigationFilter) o;

        // Raw fields are compared, not getter results, so a new filter (page -1) differs from one
        // set to page 0 even though both report page 0.
        if (itemsPerPage != that.itemsPerPage) return false;
        if (pageNumber != that.pageNumber) return false;
        if (sortBy != null ? !sortBy.equals(that.sortBy) : that.sortBy != null) return false;
        return sortDirection == that.sortDirection;
    }

    @Override
    public int hashCode() {
        int result = sortBy != null ? sortBy.hashCode() : 0;
        result = 31 * result + (sortDirection != null ? sortDirection.hashCode() : 0);
        result = 31 * result + itemsPerPage;
        result = 31 * result + pageNumber;
        return result;
    }

    @Override
    public String toString() {
        return "PageNavigationFilter{" +
                "sortBy='" + sortBy + '\'' +
                ", sortDirection=" + sortDirection +
                ", itemsPerPage=" + itemsPerPage +
                ", pageNumber=" + pageNumber +
                '}';
    }
}
