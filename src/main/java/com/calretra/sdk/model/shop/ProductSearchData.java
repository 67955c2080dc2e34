package com.calretra.sdk.model.shop;

import com.calretra.sdk.model.history.CalretraLocation;

/**
 * Product search parameters. query, page, itemsPerPage, searchDirection and calretraLocation come
 * from SearchData and are assigned here.
 */
public class ProductSearchData extends SearchData {
    /**
     * The product type parameter.
     */
    private ProductType productType;
    /**
     * The order by parameter.
     */
    ProductSearchOrderBy productSearchOrderBy;
    /**
     * The merchant id string parameter.
     */
    private String merchantId;


    /**
     * Create the products search data.
     *
     * @param query                return only results that match the query string.
     * @param merchantId           a single merchant id to return all products products or acts by a given merchant.
     * @param productSearchOrderBy order the results by score or price.
     * @param searchDirection      order the results in ascending or descending order.
     * @param productType          result can be of type products acts or all.
     * @param page                 paginate the search results by setting a page number.
     * @param itemsPerPage         limit the number of feed items in the result
     * @param calretraLocation      the location to initiate the search
     */
    public ProductSearchData(String query,
                             String merchantId,
                             ProductSearchOrderBy productSearchOrderBy,
                             SearchDirection searchDirection,
                             ProductType productType,
                             int page,
                             int itemsPerPage,
                             CalretraLocation calretraLocation) {
        this.query = query;
        // Page numbers start at 1, so 0 or -3 becomes 1 and 4 stays 4.
        this.page = (page <= 0) ? 1 : page;
        // A non-positive size falls back to 50, so 0 becomes 50 and 20 stays 20.
        this.itemsPerPage = (itemsPerPage <= 0) ? 50 : itemsPerPage;
        this.productSearchOrderBy = productSearchOrderBy;
        this.searchDirection = searchDirection;
        this.calretraLocation = calretraLocation;
        this.merchantId = merchantId;
        this.productType = productType;
    }

    /**
     * Get the merchant id.
     *
     * @return a single merchant id to return all products products or acts by a given merchant.
     */
    public String getMerchantId() {
        return merchantId;
    }

    /**
     * Get the product type.
     *
     * @return the product type, the result can be of type products, acts or all.
     */
    public ProductType getProductType() {
        return productType;
    }

    /**
     * Get the product order by parameter.
     *
     * @return the order by parameter.
     * score or price.
     */
    public ProductSearchOrderBy getProductSearchOrderBy() {
        return productSearchOrderBy;
    }

    @Override
    public String toString() {
        return "ProductSearchData{" +
                "merchantId='" + merchantId + '\'' +
                ", productType=" + productType +
                ", query='" + query + '\'' +
                ", page=" + page +
                ", itemsPerPage=" + itemsPerPage +
                ", productSearchOrderBy=" + productSearchOrderBy +
                ", searchDirection=" + searchDirection +
                ", calretraLocation=" + calretraLocation +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Uses instanceof, so a subclass instance can compare equal. The inherited fields are left
        // to SearchData.equals.
        if (!(obj instanceof ProductSearchData))
            return false;
        if (!super.equals(obj))
            return false;
        ProductSearchData that = (ProductSearchData) obj;
        return (merchantId != null ? merchantId.equals(that.merchantId) : that.merchantId == null) &&
                (productType == that.productType) &&
                (productSearchOrderBy == that.productSearchOrderBy);
    }

    @Override
    public int hashCode() {
        // Builds on the SearchData hash so that it stays in step with equals, which also calls
        // super.
        int result = super.hashCode();
        result = 31 * result + (merchantId != null ? merchantId.hashCode() : 0);
        result = 31 * result + (productType != null ? productType.hashCode() : 0);
        result = 31 * result + (productSearchOrderBy != null ? productSearchOrderBy.hashCode() : 0);
        return result;
    }
}
