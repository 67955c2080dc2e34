package com.calretra.sdk.model.shop;

/**
 * Ordering for product searches. label holds the lowercase text for each constant.
 */
public enum ProductSearchOrderBy {
    /**
     * Order the results by score.
     */
    SCORE("score"),
    /**
     * Order the results by price.
     */
    PRICE("price");

    /**
     * The string representation of this ProductSearchOrderBy value.
     */
    public final String label;

    private ProductSearchOrderBy(String label) {
        this.label = label;
    }
}
