/*
 * Wraps an SspCategory with the Payload held by ContentResult, defining equality and hashing over
 * the category alone.
 */
package com.calretra.sdk.ssp.resolver.result;

import com.calretra.sdk.resolver.Payload;
import com.calretra.sdk.ssp.model.SspCategory;

/**
 * A result containing {@link com.calretra.sdk.ssp.model.SspCategory}.
 */
public class SspCategoryResult extends ContentResult {

    private final SspCategory sspCategory;

    public SspCategoryResult(Payload payload, SspCategory sspCategory) {
        super(payload);
        this.sspCategory = sspCategory;
    }

    public SspCategory getSspCategory() {
        return sspCategory;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SspCategoryResult that = (SspCategoryResult) o;

        // Only sspCategory decides equality, matching hashCode below; the payload is ignored, and
        // sspCategory must be non-null since it is dereferenced.
        return sspCategory.equals(that.sspCategory);

    }

    @Override
    public int hashCode() {
        // Delegates to SspCategory so equal results share a hash, as the equals contract needs.
        return sspCategory.hashCode();
    }

    @Override
    public String toString() {
        return "SspCategoryResult{" +
                "sspCategory=" + sspCategory +
                '}';
    }
}
