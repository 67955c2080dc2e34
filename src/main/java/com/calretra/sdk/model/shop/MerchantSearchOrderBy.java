/*
 * The orderings a merchant search can request, each with a lowercase string label.
 */
package com.calretra.sdk.model.shop;

public enum MerchantSearchOrderBy {
    SCORE("score"), LOCATION("location");

    public final String label;

    private MerchantSearchOrderBy(String label) {
        this.label = label;
    }
}
