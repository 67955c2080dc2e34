package com.calretra.sdk.ssp.resolver.result;

import com.calretra.sdk.model.shop.Category;
import com.calretra.sdk.resolver.Payload;

/**
 * A result containing a {@link Category} and the id of its merchant.
 */
public class CategoryResult extends ContentResult {

    private final Category category;
    private final String merchantId;

    public CategoryResult(Payload payload, Category category, String merchantId) {
        super(payload);
        this.category = category;
        this.merchantId = merchantId;
    }

    public Category getCategory() {
        return category;
    }

    public String getMerchantId() {
        return merchantId;
    }
}
