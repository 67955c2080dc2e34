/*
 * Builds the JSON bodies for merchant and product search requests. A shared private builder writes
 * the query, sort field, sort direction, a device description and an optional location. The
 * product variant then adds merchant ID and result-type filters to the same object. JSON errors
 * are logged, and the payload filled so far is returned instead of an exception being thrown.
 */
package com.calretra.sdk.core.managers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.shop.MerchantSearchData;
import com.calretra.sdk.model.shop.ProductSearchData;
import com.calretra.sdk.model.shop.SearchData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class that creates generic search payload
 */
class SearchHelper {

    private static final String TAG = SearchHelper.class.getSimpleName();

    // Search data fields
    private static final String QUERY = "query";
    private static final String INCLUDE_IN_RESULTS = "include_in_results";
    private static final String MERCHANT_ID = "merchant_id";
    private static final String ORDER_BY = "order_by";
    private static final String ORDER = "order";

    private static final String LOCATION = "location";
    private static final String DEVICE_INFO = "device_info";

    /**
     * Joins the fields of the device description.
     */
    private static final String SEPARATOR = "|";

    private static JSONObject makeSearchPayload(Context context, SearchData searchData, String orderBy) {
        JSONObject payload = new JSONObject();
        try {

            // A null or empty query is left out of the payload rather than sent as an empty
            // string.
            if (!TextUtils.isEmpty(searchData.getQuery())) {
                payload.put(QUERY, searchData.getQuery());
            }

            // The sort field arrives as a label chosen by the merchant or product wrapper, so this
            // builder stays independent of either order type.
            payload.put(ORDER_BY, orderBy);

            // getSearchDirection() is dereferenced without a check, so search data must always
            // carry a direction.
            payload.put(ORDER, searchData.getSearchDirection().order);

            // The value is six pipe-joined fields: manufacturer|Android|OS release|model|app
            // label|app version name.
            payload.put(DEVICE_INFO, getDeviceInfo(context));

            if (searchData.getCalretraLocation() != null) {
                payload.put(LOCATION, searchData.getCalretraLocation().entityToJson());
            }
        } catch (JSONException e) {
            // A failing put skips every later put in the try block, so the returned payload can be
            // missing the fields after the failure.
            RezLog.e(TAG, e);
        }
        return payload;
    }

    static JSONObject makeMerchantSearchPayload(Context context, MerchantSearchData merchantSearchData) {
        return makeSearchPayload(context, merchantSearchData,
                merchantSearchData.getMerchantSearchOrderBy().label);
    }

    static JSONObject makeProductSearchPayload(Context context, ProductSearchData productSearchData) {
        // The extra fields are put into the object the base builder returned, so a product payload
        // is the generic payload plus merchant_id and include_in_results.
        JSONObject payload = makeSearchPayload(context, productSearchData,
                productSearchData.getProductSearchOrderBy().label);
        try {
            if (!TextUtils.isEmpty(productSearchData.getMerchantId())) {
                payload.put(MERCHANT_ID, productSearchData.getMerchantId());
            }

            if (productSearchData.getProductType() != null) {
                payload.put(INCLUDE_IN_RESULTS, productSearchData.getProductType().type);
            }

        } catch (JSONException e) {
            RezLog.e(TAG, e);
        }
        return payload;

    }

    private static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER
                + SEPARATOR
                + "Android"
                + SEPARATOR
                + Build.VERSION.RELEASE
                + SEPARATOR
                + Build.MODEL
                + SEPARATOR
                + getApplicationName(context)
                + SEPARATOR
                + getApplicationVersionName(context);
    }

    private static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // labelRes 0 means no label resource exists, so the label stored as plain text, if any, is
        // used instead.
        if (stringId == 0) {
            return applicationInfo.nonLocalizedLabel == null ? "" : applicationInfo.nonLocalizedLabel.toString();
        }
        // Resolving through getString returns the label for the device's current locale.
        return context.getString(stringId);
    }

    private static String getApplicationVersionName(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return ""; // unknown
        }
    }


}
