/*
 * Describes one accepted payment method: its type string, the raw "data" object kept as received,
 * an optional parsed PaymentMethodData, and an optional list of brand names. jsonToEntity keeps
 * the raw data so entityToJson can write it back as it came, and parses it into PaymentMethodData
 * only when it has a "supported_networks" key. Equality and hashing use the raw data's text form,
 * not the parsed object.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupportedPaymentMethod {
    private static final String TAG = "SupportedPaymentMethod";
    private final String type;
    /**
     * Kept so the object round-trips: entityToJson writes this same object back under "data".
     */
    private final JSONObject originalDataJson;
    /**
     * Null unless the raw data contains "supported_networks". It is derived from originalDataJson,
     * so equals and hashCode leave it out.
     */
    private final PaymentMethodData paymentMethodData;
    /**
     * Null when the input has no "brands" array, which differs from an empty list for an empty
     * array; entityToJson keeps that difference by writing the key only when non-null.
     */
    private final List<String> brands;


    public SupportedPaymentMethod(String type, JSONObject originalDataJson, PaymentMethodData paymentMethodData, List<String> brands) {
        this.type = type;
        this.originalDataJson = originalDataJson;
        this.paymentMethodData = paymentMethodData;
        this.brands = brands;
    }

    public static SupportedPaymentMethod jsonToEntity(JSONObject jsonObject) {
        try {
            // A null input throws here and is caught, so the method returns null.
            String type = jsonObject.optString(FieldNames.TYPE);
            JSONObject originalDataJson = jsonObject.optJSONObject(FieldNames.DATA);
            PaymentMethodData paymentMethodData = null;
            if (originalDataJson != null && originalDataJson.has("supported_networks")) {
                paymentMethodData = PaymentMethodData.jsonToEntity(originalDataJson);
            }
            JSONArray brandsJSON = jsonObject.optJSONArray(FieldNames.BRANDS);
            List<String> brands = null;
            if (brandsJSON != null) {
                // Sized to the array length up front; a failure reading any element discards the
                // whole method with a logged null.
                brands = new ArrayList<>(brandsJSON.length());
                for (int i = 0; i < brandsJSON.length(); i++) {
                    brands.add(brandsJSON.getString(i));
                }
            }
            return new SupportedPaymentMethod(type, originalDataJson, paymentMethodData, brands);
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public static List<SupportedPaymentMethod> jsonArrayToList(final JSONArray jsonArray) {
        try {
            if (jsonArray == null) {
                return null;
            }
            List<SupportedPaymentMethod> listPaymentSupportedMethods = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // A null from jsonToEntity is added as an entry rather than skipped, and a
                // non-object element aborts the whole list.
                listPaymentSupportedMethods.add(jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return listPaymentSupportedMethods;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.TYPE, type);
            // A null originalDataJson removes the "data" key from the output, matching an input
            // that had none.
            jsonObject.put(FieldNames.DATA, originalDataJson);
            if (brands != null) {
                JSONArray brandsJSON = new JSONArray();
                for (String brand : brands) {
                    brandsJSON.put(brand);
                }
                jsonObject.put(FieldNames.BRANDS, brandsJSON);
            }
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return null;
    }


    public static JSONArray entityListToJsonArray(List<SupportedPaymentMethod> supportedPaymentMethods) {
        if (supportedPaymentMethods == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (SupportedPaymentMethod supportedPaymentMethod : supportedPaymentMethods) {
            // The try is per element, so an entry that throws, such as a null entry in the list,
            // is logged and skipped while the rest still serialize.
            try {
                jsonArray.put(supportedPaymentMethod.entityToJson());
            } catch (Exception e) {
                RezLog.e(TAG, e);
            }
        }
        return jsonArray;
    }

    public JSONObject getOriginalDataJson() {
        return originalDataJson;
    }

    public String getType() {
        return type;
    }

    public PaymentMethodData getPaymentMethodData() {
        return paymentMethodData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SupportedPaymentMethod that = (SupportedPaymentMethod) o;
        // The data objects are compared through Objects.toString, that is their serialized text,
        // with null mapped to null so two missing data objects count as equal.
        return Objects.equals(type, that.type) && Objects.equals(Objects.toString(originalDataJson, null), Objects.toString(that.originalDataJson, null)) && Objects.equals(brands, that.brands);
    }

    @Override
    public int hashCode() {
        // Uses the same three inputs as equals, so equal instances hash alike.
        return Objects.hash(type, Objects.toString(originalDataJson, null), brands);
    }

    public List<String> getBrands() {
        return brands;
    }

    @Override
    public String toString() {
        // The raw data object is not printed; only its parsed form appears.
        return "SupportedPaymentMethod{" +
                "type='" + type + '\'' +
                ", paymentMethodData=" + paymentMethodData +
                ", brands=" + brands +
                '}';
    }

    public static class FieldNames {
        public static final String TYPE = "type";
        public static final String DATA = "data";
        public static final String BRANDS = "brands";
    }

}
