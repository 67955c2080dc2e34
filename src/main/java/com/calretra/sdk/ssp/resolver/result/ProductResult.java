/*
 * Holds a Product and a category id alongside the Payload passed to ContentResult, and defines
 * value equality over all three so results can be compared or used as hash keys.
 */
package com.calretra.sdk.ssp.resolver.result;

import com.calretra.sdk.model.shop.Product;
import com.calretra.sdk.resolver.Payload;

/**
 * A result containing {@link Product}.
 */
public class ProductResult extends ContentResult {

    private final Product product;
    private final String categoryId;

    public ProductResult(Payload payload, Product product, String categoryId) {
        super(payload);
        this.product = product;
        this.categoryId = categoryId;
    }

    public Product getProduct() {
        return product;
    }

    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ProductResult that = (ProductResult) o;

        // Both product and categoryId are dereferenced here and in hashCode, so they must be
        // non-null whenever results are compared or hashed.
        if (!product.equals(that.product)) return false;
        return categoryId.equals(that.categoryId);
    }

    @Override
    public int hashCode() {
        // Starts from the ContentResult hash so it stays consistent with equals, which checks
        // super.equals before the two fields.
        int result = super.hashCode();
        result = 31 * result + product.hashCode();
        result = 31 * result + categoryId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ProductResult{" +
                "product=" + product +
                ", categoryId='" + categoryId + '\'' +
                '}';
    }
}
