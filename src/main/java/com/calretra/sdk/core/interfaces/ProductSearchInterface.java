/*
 * Callback receiving a ProductSearchResult for a product search, or an error.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.shop.ProductSearchResult;

public interface ProductSearchInterface extends ErrorInterface {
    void onSearchProductsSuccess(ProductSearchResult result);
}
