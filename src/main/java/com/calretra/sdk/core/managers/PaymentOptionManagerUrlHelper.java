/*
 * Builds product-option and cart-option URLs for three API versions, where each method differs
 * only in which merchant builder (V1, V3 or V4) it starts from. A product URL ends in "options". A
 * cart URL puts "cart" and the cart id before that, so cart c1 gives .../cart/c1/options.
 */
package com.calretra.sdk.core.managers;

public class PaymentOptionManagerUrlHelper extends CoreUrlHelper {

    private static final String OPTIONS = "options";
    private static final String CART = "cart";


    PaymentOptionManagerUrlHelper(String partnerId, String entityId) {
        super(partnerId, entityId);
    }

    public String getProductOptionsV1Url(String merchantId) {
        return prepareMerchantV1UriBuilder(merchantId).appendPath(OPTIONS).build().toString();
    }

    public String getProductOptionsV3Url(String merchantId) {
        return prepareMerchantV3UriBuilder(merchantId).appendPath(OPTIONS).build().toString();
    }

    public String getProductOptionsV4Url(String merchantId) {
        return prepareMerchantV4UriBuilder(merchantId).appendPath(OPTIONS).build().toString();
    }

    /**
     * The cart id is appended as a single encoded segment between "cart" and "options".
     */
    public String getCartOptionsV1Url(String merchantId, String cartId) {
        return prepareMerchantV1UriBuilder(merchantId).appendPath(CART).appendPath(cartId).appendPath(OPTIONS).build().toString();
    }

    public String getCartOptionsV3Url(String merchantId, String cartId) {
        return prepareMerchantV3UriBuilder(merchantId).appendPath(CART).appendPath(cartId).appendPath(OPTIONS).build().toString();
    }

    public String getCartOptionsV4Url(String merchantId, String cartId) {
        return prepareMerchantV4UriBuilder(merchantId).appendPath(CART).appendPath(cartId).appendPath(OPTIONS).build().toString();
    }
}
