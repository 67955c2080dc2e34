/*
 * Callbacks for merchant data: one delivers the merchant list, and the other delivers shipping
 * methods as SupportedDeliveryMethod items.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.shop.Merchant;
import com.calretra.sdk.model.shop.SupportedDeliveryMethod;

import java.util.List;

public interface MerchantInterface extends ErrorInterface {
    void onGetMerchantsSuccess(List<Merchant> listMerchants);

    void onGetShippingMethodsSuccess(List<SupportedDeliveryMethod> listShippingMethods);
}
