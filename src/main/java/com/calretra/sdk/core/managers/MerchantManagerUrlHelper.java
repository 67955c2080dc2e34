/*
 * Builds the merchant URLs. Listing and shipping start from the base helper's V1 merchant builder,
 * while search assembles its own path. For example, VISIBLE appends visibility=true and ALL
 * appends nothing. Page 2 with 20 items per page gives
 * .../search/merchants/<partnerId>/<entityId>?page=2&limit=20.
 */
package com.calretra.sdk.core.managers;

import android.net.Uri;

import com.calretra.sdk.api.ApiVersion;
import com.calretra.sdk.model.shop.MerchantSearchData;

class MerchantManagerUrlHelper extends CoreUrlHelper {

    private static final String VISIBILITY = "visibility";
    private static final String SHIPPING = "shipping";


    MerchantManagerUrlHelper(String partnerId, String entityId) {
        super(partnerId, entityId);
    }

    String getMerchantsV1Url(MerchantManager.MerchantVisibility merchantVisibility) {
        Uri.Builder uriBuilder = prepareMerchantV1UriBuilder(null);
        Boolean visibility = merchantVisibility.getValue();
        if (visibility != null) {
            uriBuilder.appendQueryParameter(VISIBILITY, visibility.toString());
        }
        return uriBuilder.build().toString();
    }

    String getShippingMethodsV1Url(String merchantId) {
        return prepareMerchantV1UriBuilder(merchantId).appendPath(SHIPPING).build().toString();
    }

    String getSearchMerchantsV1Url(MerchantSearchData merchantSearchData) {
        // Starts a relative path from the V1 version string instead of the base builder, then
        // appends the inherited partner and entity ids as encoded path segments.
        return new Uri.Builder()
                .path(ApiVersion.V1.version)
                .appendPath("search")
                .appendPath("merchants")
                .appendPath(partnerId)
                .appendPath(entityId)
                .appendQueryParameter("page", String.valueOf(merchantSearchData.getPage()))
                .appendQueryParameter("limit", String.valueOf(merchantSearchData.getItemsPerPage()))
                .build()
                .toString();
    }
}
