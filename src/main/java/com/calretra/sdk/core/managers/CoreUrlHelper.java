/*
 * Builds relative API paths of the form <version>/partner/<partnerId>/customer/<entityId>, onto
 * which subclasses append merchant segments and query parameters. No scheme or host is set here,
 * only the path. The instance builders reuse the partner and entity ids stored at construction,
 * while the static overload takes them as arguments.
 */
package com.calretra.sdk.core.managers;

import android.net.Uri;

import com.calretra.sdk.api.ApiVersion;
import com.calretra.sdk.model.shop.PageNavigationFilter;

public abstract class CoreUrlHelper {

    static final String PARTNER = "partner";
    static final String MERCHANT = "merchant";
    static final String MERCHANTS = "merchants";
    static final String CUSTOMER = "customer";
    static final String PRODUCTS = "products";
    static final String SEARCH = "search";
    static final String LIMIT = "limit";
    static final String PAGE = "page";

    protected final String partnerId;
    protected final String entityId;


    CoreUrlHelper(String partnerId, String entityId) {
        this.partnerId = partnerId;
        this.entityId = entityId;
    }

    /**
     * Shortcut that fills in the ids stored at construction.
     */
    Uri.Builder prepareUriBuilder(ApiVersion apiVersion) {
        return prepareUriBuilder(apiVersion, this.partnerId, this.entityId);
    }

    Uri.Builder prepareMerchantV1UriBuilder(String merchantId) {
        // A null merchantId leaves the path ending in "merchant" with no id segment; the V2, V3
        // and V4 variants below follow the same rule.
        Uri.Builder builder = prepareUriBuilder(ApiVersion.V1).appendPath(MERCHANT);
        if (merchantId != null) {
            builder.appendPath(merchantId);
        }
        return builder;
    }

    Uri.Builder prepareMerchantV2UriBuilder(String merchantId) {
        Uri.Builder builder = prepareUriBuilder(ApiVersion.V2).appendPath(MERCHANT);
        if (merchantId != null) {
            builder.appendPath(merchantId);
        }
        return builder;
    }

    Uri.Builder prepareMerchantV3UriBuilder(String merchantId) {
        Uri.Builder builder = prepareUriBuilder(ApiVersion.V3).appendPath(MERCHANT);
        if (merchantId != null) {
            builder.appendPath(merchantId);
        }
        return builder;
    }

    Uri.Builder prepareMerchantV4UriBuilder(String merchantId) {
        Uri.Builder builder = prepareUriBuilder(ApiVersion.V4).appendPath(MERCHANT);
        if (merchantId != null) {
            builder.appendPath(merchantId);
        }
        return builder;
    }

    public static Uri.Builder prepareUriBuilder(ApiVersion apiVersion, String partnerId, String entityId) {
        // For example, partner "p1" and entity "e1" give <version>/partner/p1/customer/e1.
        return new Uri.Builder()
                .path(apiVersion.version)
                .appendPath(PARTNER)
                .appendPath(partnerId)
                .appendPath(CUSTOMER)
                .appendPath(entityId);
    }

    void appendPageNavigationFilter(Uri.Builder uriBuilder, PageNavigationFilter pageNavigationFilter, String prefix) {
        // sort_by is left out when empty, while direction, page size and page number are always
        // appended; a prefix "x_" turns these into x_sort_by, x_sort_direction and so on.
        if (!pageNavigationFilter.getSortBy().isEmpty()) {
            uriBuilder.appendQueryParameter(prefix + "sort_by", pageNavigationFilter.getSortBy());
        }
        uriBuilder.appendQueryParameter(prefix + "sort_direction", pageNavigationFilter.getSortDirection())
                .appendQueryParameter(prefix + "items_per_page", String.valueOf(pageNavigationFilter.getItemsPerPage()))
                .appendQueryParameter(prefix + "page_number", String.valueOf(pageNavigationFilter.getPageNumber()));
    }
}
