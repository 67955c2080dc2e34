/*
 * Callback receiving merchant search hits wrapped in one MerchantSearchResult, or an error.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.shop.MerchantSearchResult;

public interface MerchantSearchInterface extends ErrorInterface {
    void onSearchMerchantsSuccess(MerchantSearchResult result);
}
