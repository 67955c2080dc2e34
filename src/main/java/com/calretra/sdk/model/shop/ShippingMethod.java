/*
 * Holds one shipping option in final fields: carrier and method codes, a display name, extension
 * attributes, a default flag, a manual payment label and a price. jsonToEntity and jsonArrayToList
 * read org.json input and return null instead of throwing on bad input, while entityToJson and
 * entityListToJsonArray write it back and wrap JSON errors in RuntimeException. Both directions
 * take their keys from the private FieldNames constants, so reading and writing use the same
 * names.
 */
package com.calretra.sdk.model.shop;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingMethod {
    private static final String TAG = ShippingMethod.class.getSimpleName();

    private final String carrierCode;
    private final String methodCode;
    private final String displayName;
    private final List<ExtensionAttribute> extensionAttributes;
    /**
     * Boxed so that a missing is_default key can stay null instead of becoming false.
     */
    private final Boolean isDefault;
    private final String manualPaymentLabel;
    /**
     * 0 when the price key is missing; NaN when the key is present but not a number, because
     * optDouble returns NaN in that case.
     */
    private final float price;

    public ShippingMethod(String carrierCode,
                          String methodCode,
                          String displayName,
                          List<ExtensionAttribute> extensionAttributes,
                          Boolean isDefault,
                          String manualPaymentLabel,
                          float price) {
        this.carrierCode = carrierCode;
        this.methodCode = methodCode;
        this.displayName = displayName;
        this.extensionAttributes = extensionAttributes;
        this.isDefault = isDefault;
        this.manualPaymentLabel = manualPaymentLabel;
        this.price = price;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<ExtensionAttribute> getExtensionAttributes() {
        return extensionAttributes;
    }

    public Boolean getDefault() {
        return isDefault;
    }

    public String getManualPaymentLabel() {
        return manualPaymentLabel;
    }

    public float getPrice() {
        return price;
    }

    @Nullable
    @WorkerThread
    public static ShippingMethod jsonToEntity(@Nullable JSONObject jsonObject) {
        if (jsonObject == null) return null;
        try {
            // Each key is read only when present, so an absent key maps to null instead of
            // optString's empty-string default.
            final String carrierCode = jsonObject.has(FieldNames.CARRIER_CODE) ?
                    jsonObject.optString(FieldNames.CARRIER_CODE) : null;
            final String methodCode = jsonObject.has(FieldNames.METHOD_CODE) ?
                    jsonObject.optString(FieldNames.METHOD_CODE) : null;
            final String displayName = jsonObject.has(FieldNames.DISPLAY_NAME) ?
                    jsonObject.optString(FieldNames.DISPLAY_NAME) : null;
            final List<ExtensionAttribute> extensionAttributes = jsonObject.has(FieldNames.EXTENSION_ATTRIBUTES) ?
                    ExtensionAttribute.jsonArrayToList(jsonObject.optJSONArray(FieldNames.EXTENSION_ATTRIBUTES)) : null;
            final float price = jsonObject.has(FieldNames.PRICE) ?
                    (float) jsonObject.optDouble(FieldNames.PRICE) : 0;
            // Unlike the opt calls, getBoolean throws for a value it cannot read as a boolean, and
            // the catch below then turns the whole result into null.
            final Boolean isDefault = jsonObject.has(FieldNames.IS_DEFAULT) ?
                    jsonObject.getBoolean(FieldNames.IS_DEFAULT) : null;
            final String manualPaymentLabel = jsonObject.has(FieldNames.MANUAL_PAYMENT_LABEL) ?
                    jsonObject.optString(FieldNames.MANUAL_PAYMENT_LABEL) : null;

            // carrier_code, method_code and display_name are required; if any one is missing the
            // record is dropped as null, while every other field may be absent.
            if (carrierCode == null ||  methodCode == null ||  displayName == null) return null;
            return new ShippingMethod(
                    carrierCode,
                    methodCode,
                    displayName,
                    extensionAttributes,
                    isDefault,
                    manualPaymentLabel,
                    price
            );
        } catch (Exception e) {
            RezLog.d(TAG, e);
            return null;
        }
    }

    /**
     * Creates the entity list from the json array
     *
     * @param jsonArray the json array to convert
     * @return the new list of entities, or null
     */
    @Nullable
    public static List<ShippingMethod> jsonArrayToList(@Nullable JSONArray jsonArray) {
        // Produces one element per array entry, in order; an entry that jsonToEntity rejects
        // becomes a null element, but an entry that is not a JSON object makes getJSONObject throw
        // and the whole result null.
        if (jsonArray == null) return null;

        try {
            List<ShippingMethod> list = new ArrayList<>();
            for (int i = 0 ; i < jsonArray.length() ; i++) {
                list.add(jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            RezLog.d(TAG, e);
            return null;
        }
    }

    /**
     * Converts the entity into jSON
     *
     * @return The resulting jSON object
     */
    @WorkerThread
    public JSONObject entityToJson() {
        final JSONObject object;
        try {
            object = new JSONObject();
            // JSONObject.put with a null value removes the key, so fields that are null are simply
            // omitted and parse back as null.
            object.put(FieldNames.CARRIER_CODE, carrierCode);
            object.put(FieldNames.METHOD_CODE, methodCode);
            object.put(FieldNames.DISPLAY_NAME, displayName);
            object.put(FieldNames.EXTENSION_ATTRIBUTES, ExtensionAttribute.entityListToJsonArray(extensionAttributes));
            object.put(FieldNames.IS_DEFAULT, isDefault);
            object.put(FieldNames.MANUAL_PAYMENT_LABEL, manualPaymentLabel);
            // JSONObject rejects NaN with a JSONException, so a NaN price is left out; reading the
            // object back then gives a price of 0.
            if (!Float.isNaN(price)) object.put(FieldNames.PRICE, price);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return object;
    }

    /**
     * Converts the entity list into json array
     *
     * @param shippingMethods shipping methods list
     * @return the resulting json array
     */
    @WorkerThread
    public static JSONArray entityListToJsonArray(List<ShippingMethod> shippingMethods) {
        try {
            JSONArray jsonArray = new JSONArray();
            // Any failure, including the RuntimeException thrown by entityToJson, is rethrown
            // wrapped in a new RuntimeException.
            for (ShippingMethod method : shippingMethods) {
                jsonArray.put(method.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        return "ShippingMethod{" +
                "carrierCode='" + carrierCode + '\'' +
                ", methodCode='" + methodCode + '\'' +
                ", displayName='" + displayName + '\'' +
                ", extensionAttributes=" + extensionAttributes +
                ", isDefault=" + isDefault +
                ", manualPaymentLabel='" + manualPaymentLabel + '\'' +
                ", price=" + price +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShippingMethod that = (ShippingMethod) o;
        // Float.compare makes a NaN price equal to itself and tells 0.0 apart from -0.0; the three
        // codes are dereferenced directly, and jsonToEntity always supplies them non-null.
        return Float.compare(that.price, price) == 0 &&
                carrierCode.equals(that.carrierCode) &&
                methodCode.equals(that.methodCode) &&
                displayName.equals(that.displayName) &&
                Objects.equals(extensionAttributes, that.extensionAttributes) &&
                Objects.equals(isDefault, that.isDefault) &&
                Objects.equals(manualPaymentLabel, that.manualPaymentLabel);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes price to a Float, whose hash follows the same bit comparison as
        // Float.compare, so hashCode agrees with equals.
        return Objects.hash(carrierCode, methodCode, displayName, extensionAttributes, isDefault, manualPaymentLabel, price);
    }

    /**
     * jSON field names, for utility use
     */
    private static class FieldNames {
        static final String CARRIER_CODE = "carrier_code";
        static final String METHOD_CODE = "method_code";
        static final String DISPLAY_NAME = "display_name";
        static final String EXTENSION_ATTRIBUTES = "extension_attributes";
        static final String IS_DEFAULT = "is_default";
        static final String MANUAL_PAYMENT_LABEL = "manual_payment_label";
        static final String PRICE = "price";
    }
}
