/*
 * Callback that receives the list of shipping methods a merchant supports, once retrieved.
 */
package com.calretra.demo.content.rce;

import com.calretra.sdk.model.shop.SupportedDeliveryMethod;

import java.util.List;

public interface InStorePickupInterface {
    void onGetShippingMethodsForMerchantSuccess(List<SupportedDeliveryMethod> shippingMethods);
}
