/*
 * Pairs an integer merchant id with a string region id and converts them to and from the JSON keys
 * "merchantId" and "regionId". jsonToEntity fills a fresh instance through optInt and optString,
 * so missing keys become 0 and an empty string. entityToJson writes the same two keys back. The
 * list helpers map each element in order and return null when the conversion throws.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SspMerchant {
    private static final String TAG = SspMerchant.class.getSimpleName();
    private int merchantId;
    private String regionId;

    /**
     * Private, so instances come only from jsonToEntity.
     */
    private SspMerchant() {
    }

    private void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    private void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public String getRegionId() {
        return regionId;
    }

    public static SspMerchant jsonToEntity(JSONObject jsonObject) {
        try {
            if (jsonObject == null) {
                return null;
            }

            SspMerchant entity = new SspMerchant();
            // optInt also accepts numeric strings, such as "12" giving 12. Anything missing or
            // non-numeric gives 0.
            entity.setMerchantId(jsonObject.optInt(FieldNames.MERCHANT_ID));
            entity.setRegionId(jsonObject.optString(FieldNames.REGION_ID));
            return entity;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
            return null;
        }
    }

    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.MERCHANT_ID, merchantId);
            jsonObject.put(FieldNames.REGION_ID, regionId);
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public static JSONArray entityListToJsonArray(List<SspMerchant> sspMerchants) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (SspMerchant merchant : sspMerchants) {
                // A null list makes the loop throw, and the catch then returns null.
                jsonArray.put(merchant.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<SspMerchant> jsonArrayToList(JSONArray jsonArray) {
        try {
            if (jsonArray == null) {
                return null;
            }

            List<SspMerchant> sspMerchants = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                // A non-object element makes getJSONObject throw, so the whole list becomes null
                // rather than skipping that entry.
                SspMerchant merchant = jsonToEntity(jsonArray.getJSONObject(i));
                sspMerchants.add(merchant);
            }
            return sspMerchants;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof, so subclass instances can compare equal to a base instance with the
        // same values.
        if (!(o instanceof SspMerchant)) {
            return false;
        }

        SspMerchant that = (SspMerchant) o;

        if (merchantId != that.merchantId) {
            return false;
        }
        // regionId is compared with String.equals. Values from jsonToEntity are never null,
        // because optString substitutes an empty string.
        if (!regionId.equals(that.regionId)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Seeds the hash with the id itself. For example, merchantId 5 and regionId "a" give 31 *
        // 5 + 97 = 252.
        int result = merchantId;
        result = 31 * result + regionId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SspMerchant{" +
                "merchantId=" + merchantId +
                ", regionId='" + regionId + '\'' +
                '}';
    }

    static class FieldNames {
        static final String MERCHANT_ID = "merchantId";
        static final String REGION_ID = "regionId";
    }
}
