/*
 * Wraps an SspProduct with the Payload held by ContentResult, with equality, hashing and toString
 * based on the product alone.
 */
package com.calretra.sdk.ssp.resolver.result;

import com.calretra.sdk.resolver.Payload;
import com.calretra.sdk.ssp.model.SspProduct;

/**
 * A result containing {@link com.calretra.sdk.ssp.model.SspProduct}.
 */
public class SspProductResult extends ContentResult {

    private final SspProduct sspProduct;

    public SspProductResult(Payload payload, SspProduct sspProduct) {
        super(payload);
        this.sspProduct = sspProduct;
    }

    public SspProduct getSspProduct() {
        return sspProduct;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SspProductResult that = (SspProductResult) o;

        // The payload held by ContentResult takes no part here or in hashCode; sspProduct must be
        // non-null, since it is dereferenced.
        return sspProduct.equals(that.sspProduct);

    }

    @Override
    public int hashCode() {
        // Uses the product's own hash so it agrees with equals.
        return sspProduct.hashCode();
    }

    @Override
    public String toString() {
        return "SspProductResult{" +
                "sspProduct=" + sspProduct +
                '}';
    }
}
