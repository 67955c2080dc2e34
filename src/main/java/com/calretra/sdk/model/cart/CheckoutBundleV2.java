/*
 * Holds one checkout request, either for a single product or for a stored cart, together with the
 * merchant, option, phone, payment method and delivery unit. It converts that request to and from
 * JSON. The constructor and most setters are private, so instances come from the two factory
 * methods or from jsonToEntity, and only customPayload can be set afterwards. entityToJson writes
 * only non-null fields and delegates nested objects to their own entityToJson. jsonToEntity reads
 * most optional keys only when they are present, so absent ones stay null and are again left out
 * when written back.
 */
package com.calretra.sdk.model.cart;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.shop.DeliveryUnit;
import com.calretra.sdk.model.shop.SupportedPaymentMethod;

import java.util.Objects;

import org.json.JSONObject;

/**
 * CheckoutBundleV2.
 */
public class CheckoutBundleV2 {

    /**
     * Label for RezLog entries from jsonToEntity.
     */
    private static final String TAG = CheckoutBundleV2.class.getSimpleName();
    /**
     * cartId.
     */
    private String cartId;
    /**
     * merchantId.
     */
    private String merchantId;
    /**
     * product.
     */
    private CheckoutProduct checkoutProduct;
    /**
     * optionId.
     */
    private String optionId;
    /**
     * paymentMethod.
     */
    private SupportedPaymentMethod paymentMethod;
    /**
     * deliveryUnit.
     */
    private DeliveryUnit deliveryUnit;
    /**
     * phoneId.
     */
    private String phoneId;
    /**
     * custom payload.
     */
    private JSONObject customPayload;

    /**
     * Private, so callers must go through createProductCheckoutBundleV2,
     * createCartCheckoutBundleV2 or jsonToEntity.
     */
    private CheckoutBundleV2() {
    }

    /**
     * createProductCheckoutBundleV2.
     *
     * @param merchantId      merchantId
     * @param optionId        optionId
     * @param product         product
     * @param phoneId         phoneId
     * @param paymentMethod   paymentMethod
     * @param deliveryUnit    delivery unit
     * @return checkoutBundleV2 instance
     */
    public static CheckoutBundleV2 createProductCheckoutBundleV2(String merchantId, String optionId, CheckoutProduct product,
                                                                 String phoneId, SupportedPaymentMethod paymentMethod, DeliveryUnit deliveryUnit) {
        // Product form: cartId stays null, so entityToJson emits checkout_product and no cart_id.
        CheckoutBundleV2 checkoutBundle = new CheckoutBundleV2();
        checkoutBundle.setMerchantId(merchantId);
        checkoutBundle.setOptionId(optionId);
        checkoutBundle.setCheckoutProduct(product);
        checkoutBundle.setPaymentMethod(paymentMethod);
        checkoutBundle.setDeliveryUnit(deliveryUnit);
        checkoutBundle.setPhoneId(phoneId);

        return checkoutBundle;
    }

    /**
     * createCartCheckoutBundleV2.
     *
     * @param merchantId      merchantId
     * @param optionId        optionId
     * @param cartId          cartId
     * @param phoneId         phoneId
     * @param paymentMethod   paymentMethod
     * @param deliveryUnit    delivery unit
     * @return checkoutBundle instance
     */
    public static CheckoutBundleV2 createCartCheckoutBundleV2(String merchantId, String optionId,
                                                              String cartId, String phoneId,
                                                              SupportedPaymentMethod paymentMethod, DeliveryUnit deliveryUnit) {
        // Cart form: checkoutProduct stays null, so entityToJson emits cart_id and no
        // checkout_product.
        CheckoutBundleV2 checkoutBundle = new CheckoutBundleV2();
        checkoutBundle.setMerchantId(merchantId);
        checkoutBundle.setOptionId(optionId);
        checkoutBundle.setCartId(cartId);
        checkoutBundle.setPaymentMethod(paymentMethod);
        checkoutBundle.setDeliveryUnit(deliveryUnit);
        checkoutBundle.setPhoneId(phoneId);

        return checkoutBundle;
    }

    /**
     * entityToJson.
     *
     * @return json object
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Each field is guarded by a null check, so an unset field produces no key at all
            // rather than a JSON null. A cart bundle, for example, serialises with cart_id but
            // with no checkout_product key.
            if (cartId != null) {
                jsonObject.put(FieldNames.CART_ID, cartId);
            }
            if (merchantId != null) {
                jsonObject.put(FieldNames.MERCHANT_ID, merchantId);
            }
            if (optionId != null) {
                jsonObject.put(FieldNames.OPTION_ID, optionId);
            }
            if (phoneId != null) {
                jsonObject.put(FieldNames.PHONE_ID, phoneId);
            }
            if (paymentMethod != null) {
                // Nested objects are serialised by their own classes and stored as JSON objects
                // under their keys.
                jsonObject.put(FieldNames.PAYMENT_METHOD, paymentMethod.entityToJson());
            }
            if (deliveryUnit != null) {
                // The delivery unit is written under the "delivery_method" key, and jsonToEntity
                // reads it back from the same key.
                jsonObject.put(FieldNames.DELIVERY_METHOD, deliveryUnit.entityToJson());
            }
            if (checkoutProduct != null) {
                jsonObject.put(FieldNames.CHECKOUT_PRODUCT, checkoutProduct.entityToJson());
            }
            if (customPayload != null) {
                jsonObject.put(FieldNames.CUSTOM_PAYLOAD, customPayload);
            }
            return jsonObject;
        } catch (Exception e) {
            // This method prints the stack trace instead of logging through RezLog, and returns
            // null on any failure.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * jsonToEntity.
     *
     * @param jsonObject jsonObject
     * @return CheckoutBundleV2 instance
     */
    public static CheckoutBundleV2 jsonToEntity(JSONObject jsonObject) {
        try {
            CheckoutBundleV2 checkoutBundle = new CheckoutBundleV2();
            // merchant_id is read without a has() check. Because optString falls back to an empty
            // string, a JSON without that key still gives merchantId "" rather than null, and
            // writing it back then emits "merchant_id": "".
            checkoutBundle.setMerchantId(jsonObject.optString(FieldNames.MERCHANT_ID));
            // The remaining keys are read only when present, so a missing key leaves the field
            // null and it is omitted again on the next entityToJson.
            if (jsonObject.has(FieldNames.CART_ID)) {
                checkoutBundle.setCartId(jsonObject.optString(FieldNames.CART_ID));
            }
            if (jsonObject.has(FieldNames.OPTION_ID)) {
                checkoutBundle.setOptionId(jsonObject.optString(FieldNames.OPTION_ID));
            }
            if (jsonObject.has(FieldNames.PAYMENT_METHOD)) {
                // optJSONObject returns null when the value is not a JSON object; that null is
                // passed on to the nested class's jsonToEntity.
                checkoutBundle.setPaymentMethod(SupportedPaymentMethod.jsonToEntity(jsonObject.optJSONObject(FieldNames.PAYMENT_METHOD)));
            }
            if (jsonObject.has(FieldNames.DELIVERY_METHOD)) {
                checkoutBundle.setDeliveryUnit(DeliveryUnit.jsonToEntity(jsonObject.optJSONObject(FieldNames.DELIVERY_METHOD)));
            }
            if (jsonObject.has(FieldNames.CHECKOUT_PRODUCT)) {
                checkoutBundle.setCheckoutProduct(CheckoutProduct.jsonToEntity(jsonObject.optJSONObject(FieldNames.CHECKOUT_PRODUCT)));
            }
            if (jsonObject.has(FieldNames.PHONE_ID)) {
                checkoutBundle.setPhoneId(jsonObject.optString(FieldNames.PHONE_ID));
            }
            if (jsonObject.has(FieldNames.CUSTOM_PAYLOAD)) {
                // A custom_payload that is present but is not a JSON object yields null here.
                checkoutBundle.setCustomPayload(jsonObject.optJSONObject(FieldNames.CUSTOM_PAYLOAD));
            }
            return checkoutBundle;

        } catch (Exception uve) {
            // Any failure while parsing is logged, and null is returned instead of a partly filled
            // bundle.
            RezLog.e(TAG, uve);
        }
        return null;
    }

    /**
     * setCartId.
     *
     * @param cartId cartId
     */
    private void setCartId(String cartId) {
        this.cartId = cartId;
    }

    /**
     * setMerchantId.
     *
     * @param merchantId merchantId
     */
    private void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * setCheckoutProduct.
     *
     * @param checkoutProduct checkoutProduct
     */
    private void setCheckoutProduct(CheckoutProduct checkoutProduct) {
        this.checkoutProduct = checkoutProduct;
    }

    /**
     * setOptionId.
     *
     * @param optionId optionId
     */
    private void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    /**
     * setPaymentMethod.
     *
     * @param paymentMethod paymentMethod
     */
    private void setPaymentMethod(SupportedPaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * setDeliveryUnit.
     *
     * @param deliveryUnit deliveryUnit
     */
    private void setDeliveryUnit(DeliveryUnit deliveryUnit) {
        this.deliveryUnit = deliveryUnit;
    }

    /**
     * setPhoneId.
     *
     * @param phoneId phoneId
     */
    private void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    /**
     * Set custom payload (optional field).
     *
     * @param customPayload json object
     */
    public void setCustomPayload(JSONObject customPayload) {
        // The only public setter. Set it before calling entityToJson if the request should carry a
        // custom_payload key.
        this.customPayload = customPayload;
    }

    /**
     * getCartId.
     *
     * @return cartId
     */
    public String getCartId() {
        return cartId;
    }

    /**
     * getMerchantId.
     *
     * @return merchantId
     */
    public String getMerchantId() {
        return merchantId;
    }

    /**
     * getCheckoutProduct.
     *
     * @return checkoutProduct
     */
    public CheckoutProduct getCheckoutProduct() {
        return checkoutProduct;
    }

    /**
     * getOptionId.
     *
     * @return optionId
     */
    public String getOptionId() {
        return optionId;
    }

    /**
     * getPaymentMethod.
     *
     * @return paymentMethod
     */
    public SupportedPaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * getDeliveryUnit.
     *
     * @return deliveryUnit
     */
    public DeliveryUnit getDeliveryUnit() {
        return deliveryUnit;
    }

    /**
     * getPhoneId.
     *
     * @return phoneId
     */
    public String getPhoneId() {
        return phoneId;
    }

    /**
     * Returns custom payload (optional field).
     *
     * @return json object
     */
    public JSONObject getCustomPayload() {
        return customPayload;
    }

    /**
     * equals.
     *
     * @param o o
     * @return boolean
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CheckoutBundleV2 that = (CheckoutBundleV2) o;
        // All eight fields are compared through Objects.equals, so matching nulls count as equal.
        return Objects.equals(cartId, that.cartId) && Objects.equals(merchantId, that.merchantId) && Objects.equals(checkoutProduct, that.checkoutProduct) && Objects.equals(optionId, that.optionId) && Objects.equals(paymentMethod, that.paymentMethod) && Objects.equals(deliveryUnit, that.deliveryUnit) && Objects.equals(phoneId, that.phoneId) && Objects.equals(customPayload, that.customPayload);
    }

    /**
     * hashCode.
     *
     * @return int
     */
    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares.
        return Objects.hash(cartId, merchantId, checkoutProduct, optionId, paymentMethod, deliveryUnit, phoneId, customPayload);
    }

    @Override
    public String toString() {
        // Readable dump of all fields for logging.
        return "CheckoutBundleV2{" +
                "cartId='" + cartId + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", checkoutProduct=" + checkoutProduct +
                ", optionId='" + optionId + '\'' +
                ", paymentMethod=" + paymentMethod +
                ", deliveryUnit=" + deliveryUnit +
                ", phoneId='" + phoneId + '\'' +
                ", customPayload=" + customPayload +
                '}';
    }

    /**
     * FieldNames.
     */

    public static class FieldNames {

        /**
         * CART_ID.
         */
        static final String CART_ID = "cart_id";
        /**
         * MERCHANT_ID.
         */
        static final String MERCHANT_ID = "merchant_id";
        /**
         * PAYMENT_METHOD.
         */
        static final String PAYMENT_METHOD = "payment_method";
        /**
         * DELIVERY_METHOD.
         */
        static final String DELIVERY_METHOD = "delivery_method";
        /**
         * CHECKOUT_PRODUCT.
         */
        static final String CHECKOUT_PRODUCT = "checkout_product";
        /**
         * OPTION_ID.
         */
        static final String OPTION_ID = "option_id";
        /**
         * PHONE_ID.
         */
        static final String PHONE_ID = "phone_id";
        /**
         * CUSTOM_PAYLOAD.
         */
        static final String CUSTOM_PAYLOAD = "custom_payload";
    }
}
