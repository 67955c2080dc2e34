/*
 * Wraps one page of merchant search results. jsonToEntity reads the page number, the total and the
 * merchant array, handing the array to Merchant.jsonArrayToList. entityToJson writes them back
 * through Merchant.entityListToJsonArray. As in Merchant, each conversion logs any exception and
 * returns null.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantSearchResult {

    private static final String TAG = MerchantSearchResult.class.getSimpleName();
    private int page;
    private int total;
    private List<Merchant> merchants;

    /**
     * Private, so instances come only from jsonToEntity.
     */
    private MerchantSearchResult() { }
    public static MerchantSearchResult jsonToEntity(final JSONObject jsonObject) {
        try {
            MerchantSearchResult merchantSearchResult = new MerchantSearchResult();
            // optInt gives 0 when page or total is missing or not numeric.
            merchantSearchResult.setPage(jsonObject.optInt(FieldNames.PAGE));
            merchantSearchResult.setTotal(jsonObject.optInt(FieldNames.TOTAL));
            // A missing merchants array reaches Merchant.jsonArrayToList as null, which logs and
            // returns null. getMerchants can therefore return null even after a successful parse.
            merchantSearchResult.setMerchants(Merchant.jsonArrayToList(jsonObject.optJSONArray(FieldNames.MERCHANTS)));
            return merchantSearchResult;
        } catch (final Exception ex) {
            RezLog.e(TAG, ex);
            return null;
        }
    }

    /**
     * A null array or a non-object element makes the whole list null rather than partial.
     */
    public static List<MerchantSearchResult> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<MerchantSearchResult> result = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return result;
        } catch (final Exception ex) {
            RezLog.e(TAG, ex);
            return null;
        }
    }

    public JSONObject entityToJson() {
        try {
            final JSONObject json = new JSONObject();
            json.put(FieldNames.PAGE, page);
            json.put(FieldNames.TOTAL, total);
            // With a null merchants list, Merchant.entityListToJsonArray logs and returns null,
            // and put then leaves out the merchants key. For example, a result parsed from
            // {"page":1,"total":0} writes back only page and total.
            json.put(FieldNames.MERCHANTS, Merchant.entityListToJsonArray(merchants));
            return json;
        } catch (final Exception ex) {
            RezLog.e(TAG, ex);
            return null;
        }
    }

    public static JSONArray entityListToJsonArray(final List<MerchantSearchResult> entities) {
        try {
            final JSONArray json = new JSONArray();
            for (final MerchantSearchResult entity : entities) {
                json.put(entity.entityToJson());
            }
            return json;
        } catch (final Exception ex) {
            RezLog.e(TAG, ex);
            return null;
        }
    }

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public List<Merchant> getMerchants() {
        return merchants;
    }

    private void setPage(int page) {
        this.page = page;
    }

    private void setTotal(int total) {
        this.total = total;
    }

    private void setMerchants(List<Merchant> merchants) {
        this.merchants = merchants;
    }

    static class FieldNames {
        static final String PAGE = "page";
        static final String TOTAL = "total";
        static final String MERCHANTS = "merchants";
    }
}
