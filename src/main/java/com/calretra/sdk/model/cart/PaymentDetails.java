package com.calretra.sdk.model.cart;

import com.calretra.sdk.logger.RezLog;

import org.json.JSONObject;

/**
 * This class represents the entity for the payment details
 */
public class PaymentDetails {
    /**
     * Setters are private, so callers can only read the fields. jsonToEntity is the only place
     * that fills them.
     */
    private static final String TAG = PaymentDetails.class.getSimpleName();

    public static class FieldNames {
        public static final String PAYMENT_METHOD = "payment_method";
        public static final String SHIPPING_ADDRESS = "shipping_address";
    }

    private String paymentMethod;
    private String shippingAddress;

    /**
     * Gets payment method
     *
     * @return the payment method
     */
    public String getPaymentMethod() {
        return paymentMethod;
    }

    private void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Gets shipping address
     *
     * @return the shipping address
     */
    public String getShippingAddress() {
        return shippingAddress;
    }

    private void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    /**
     * Static util method. It converts a json structure to Entity object
     *
     * @param jsonObject the json object
     * @return the entity object
     */
    public static PaymentDetails jsonToEntity(JSONObject jsonObject) {
        try {
            PaymentDetails entity = new PaymentDetails();
            // optString turns missing keys into "", so parsed instances never hold null.
            entity.setPaymentMethod(jsonObject.optString(FieldNames.PAYMENT_METHOD));
            entity.setShippingAddress(jsonObject.optString(FieldNames.SHIPPING_ADDRESS));
            return entity;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Convert entity to JsonObject
     *
     * @return the json object
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jo = new JSONObject();
            // JSONObject.put with a null value removes the key. For parsed instances both fields
            // are non-null, so both keys are always written.
            jo.put(FieldNames.PAYMENT_METHOD, paymentMethod);
            jo.put(FieldNames.SHIPPING_ADDRESS, shippingAddress);

            return jo;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }
}
