/*
 * Maps a payment option between JSON and an object with an id, a type, optional checkout products,
 * lists of supported payment and delivery methods, and a raw options object. Nested lists are
 * passed to the conversion methods of CheckoutProduct, SupportedPaymentMethod and
 * SupportedDeliveryMethod. jsonArrayToList and entityListToJsonArray apply the single-object
 * conversions to each element of an array. The setters are private, so instances are filled only
 * while parsing.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.cart.CheckoutProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentOption {

    private static final String TAG = PaymentOption.class.getSimpleName();

    private String id;
    private String type;
    private List<CheckoutProduct> checkoutProducts;
    private List<SupportedPaymentMethod> supportedPaymentMethods;
    private List<SupportedDeliveryMethod> supportedDeliveryMethods;
    private JSONObject options;

    /**
     * There is no null check on the argument: a null jsonObject throws at the first optString and
     * the catch returns null. id and type become empty strings when missing, since optString
     * defaults to "". The products key is read only if present, so checkoutProducts otherwise
     * stays null. Both method lists are passed to their parsers even when the arrays are null.
     */
    public static PaymentOption jsonToEntity(JSONObject jsonObject) {
        PaymentOption paymentOption;
        try {
            paymentOption = new PaymentOption();
            paymentOption.setId(jsonObject.optString(FieldNames.ID));
            paymentOption.setType(jsonObject.optString(FieldNames.TYPE));
            if (jsonObject.has(FieldNames.CHECKOUT_PRODUCTS)) {
                paymentOption.setCheckoutProducts(CheckoutProduct.jsonArrayToList(jsonObject.optJSONArray(FieldNames.CHECKOUT_PRODUCTS)));
            }
            paymentOption.setSupportedPaymentMethods(SupportedPaymentMethod.jsonArrayToList(jsonObject.optJSONArray(FieldNames.SUPPORTED_PAYMENT_METHODS)));
            paymentOption.setSupportedDeliveryMethods(SupportedDeliveryMethod.jsonArrayToList(jsonObject.optJSONArray(FieldNames.SUPPORTED_SHIPPING_METHODS)));
            paymentOption.setOptions(jsonObject.optJSONObject(FieldNames.OPTIONS));
            return paymentOption;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Returns null for a null array. Each element is fetched with getJSONObject, so a non-object
     * element throws and the whole result becomes null. An element whose jsonToEntity fails is
     * instead kept as a null entry. For a three-object array, the log shows the length 3, then
     * each element followed by an "added" line.
     */
    public static List<PaymentOption> jsonArrayToList(JSONArray jsonArray) {
        List<PaymentOption> paymentOptionsList;
        if (jsonArray == null) {
            return null;
        }
        RezLog.e("PaymentOptionManager", "jsonArrayToList:jsonArray: " + jsonArray.length());
        try {
            paymentOptionsList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                RezLog.e("PaymentOptionManager", "jsonArrayToList:jsonArray:i: " + jsonArray.getJSONObject(i));
                paymentOptionsList.add(jsonToEntity(jsonArray.getJSONObject(i)));
                RezLog.e("PaymentOptionManager", "jsonArrayToList:jsonArray:i:added");
            }
            return paymentOptionsList;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Writes the fields back under the keys jsonToEntity reads. products is written only when
     * non-null, matching the has check on the read side, so an option parsed without products
     * serializes without that key.
     */
    public JSONObject entityToJson() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(PaymentOption.FieldNames.ID, id);
            jsonObject.put(PaymentOption.FieldNames.TYPE, type);
            if (checkoutProducts != null) {
                jsonObject.put(PaymentOption.FieldNames.CHECKOUT_PRODUCTS, CheckoutProduct.entityListToJsonArray(checkoutProducts));
            }
            jsonObject.put(PaymentOption.FieldNames.SUPPORTED_PAYMENT_METHODS, SupportedPaymentMethod.entityListToJsonArray(supportedPaymentMethods));
            jsonObject.put(PaymentOption.FieldNames.SUPPORTED_SHIPPING_METHODS, SupportedDeliveryMethod.entityListToJsonArray(supportedDeliveryMethods));
            jsonObject.put(FieldNames.OPTIONS, options);
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Serializes each option in list order; a null list throws in the loop and the catch makes the
     * result null.
     */
    public static JSONArray entityListToJsonArray(List<PaymentOption> paymentOptions) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray();
            for (PaymentOption paymentOption : paymentOptions) {
                jsonArray.put(paymentOption.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return null;
    }

    public String getId() {
        return id;
    }

    private void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    private void setType(String type) {
        this.type = type;
    }

    public List<SupportedPaymentMethod> getSupportedPaymentMethods() {
        return supportedPaymentMethods;
    }

    private void setSupportedPaymentMethods(List<SupportedPaymentMethod> supportedPaymentMethods) {
        this.supportedPaymentMethods = supportedPaymentMethods;
    }

    public List<SupportedDeliveryMethod> getSupportedDeliveryMethods() {
        return supportedDeliveryMethods;
    }

    private void setSupportedDeliveryMethods(List<SupportedDeliveryMethod> supportedDeliveryMethods) {
        this.supportedDeliveryMethods = supportedDeliveryMethods;
    }

    public JSONObject getOptions() {
        return options;
    }

    private void setOptions(JSONObject options) {
        this.options = options;
    }

    public List<CheckoutProduct> getCheckoutProducts() {
        return checkoutProducts;
    }

    private void setCheckoutProducts(List<CheckoutProduct> checkoutProducts) {
        this.checkoutProducts = checkoutProducts;
    }

    /**
     * Leaves out checkoutProducts and options.
     */
    @Override
    public String toString() {
        return "PaymentOption{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", supportedPaymentMethods=" + supportedPaymentMethods +
                ", supportedDeliveryMethods=" + supportedDeliveryMethods +
                '}';
    }

    public static class FieldNames {
        public static final String ID = "id";
        public static final String TYPE = "type";
        /**
         * Checkout products are read and written under the key products.
         */
        public static final String CHECKOUT_PRODUCTS = "products";

        public static final String SUPPORTED_PAYMENT_METHODS = "supported_payment_methods";
        /**
         * Delivery methods use the key supported_shipping_methods.
         */
        public static final String SUPPORTED_SHIPPING_METHODS = "supported_shipping_methods";
        public static final String OPTIONS = "options";
    }
}
