package com.calretra.sdk.model.shop;

public enum ProductType {
    /**
     * Set to get only the result of type product.
     */
    PRODUCTS("products"),
    /**
     * Set to get only the result of type acts.
     */
    ACTS("acts"),
    /**
     * Set to get both products and acts.
     */
    ALL("all");
    /**
     * The String representation of this ProductType value.
     */
    public String type;

    /**
     * Unlike ProductSearchOrderBy.label, type is not final, so a reassignment changes it for every
     * user.
     */
    private ProductType(String type) {
        this.type = type;
    }
}
