/*
 * Builds version 3 order URLs: an order list with an optional from/to range, and one order's
 * details or status, each made by appending path segments to a builder from the parent class.
 */
package com.calretra.sdk.core.managers;

import android.net.Uri;

import com.calretra.sdk.api.ApiVersion;

public class UserActivityManagerUrlHelper extends CoreUrlHelper {

    private static final String ORDER = "order";
    private static final String STATUS = "status";

    UserActivityManagerUrlHelper(final String partnerId, final String entityId) {
        super(partnerId, entityId);
    }

    String getOrdersV3Url(final String from, final String to) {
        return getOrdersUrl(ApiVersion.V3, from, to);
    }

    String getOrderStatusV3Url(final String orderID) {
        return prepareUriBuilder(ApiVersion.V3, partnerId, entityId)
                .appendPath(ORDER)
                .appendPath(orderID)
                .appendPath(STATUS)
                .build()
                .toString();
    }

    String getOrderDetailsV3Url(final String orderID) {
        return prepareUriBuilder(ApiVersion.V3, partnerId, entityId)
                .appendPath(ORDER)
                .appendPath(orderID)
                .build()
                .toString();
    }

    /**
     * The list uses the builder overload that takes only the version, unlike details and status.
     * Both bounds must be non-null for the range to be added, and a single bound on its own is
     * dropped.
     */
    private String getOrdersUrl(final ApiVersion apiVersion, String from, String to) {
        final Uri.Builder uriBuilder = prepareUriBuilder(apiVersion).appendPath(ORDER);
        if ((from != null) && (to != null)) {
            uriBuilder.appendQueryParameter("from", from);
            uriBuilder.appendQueryParameter("to", to);
        }
        return uriBuilder.build().toString();
    }

}
