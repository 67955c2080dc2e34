/*
 * Callback reporting the delivery method chosen for a given merchant.
 */
package com.calretra.demo.content.product;

import com.calretra.sdk.model.shop.SupportedDeliveryMethod;

public interface ShippingInterface {
    void onShippingSelected(String merchantId, SupportedDeliveryMethod supportedDeliveryMethod);
}
