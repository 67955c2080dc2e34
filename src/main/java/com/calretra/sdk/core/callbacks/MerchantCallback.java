/*
 * Empty-bodied adapter for merchant callbacks: subclasses override only the merchant list,
 * delivery-method list or error handler they need, and anything else is ignored.
 */
package com.calretra.sdk.core.callbacks;

import com.calretra.sdk.core.interfaces.MerchantInterface;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.shop.Merchant;
import com.calretra.sdk.model.shop.SupportedDeliveryMethod;

import java.util.List;

public abstract class MerchantCallback implements MerchantInterface {

    @Override
    public void onError(CalretraError error) {
    }

    @Override
    public void onGetMerchantsSuccess(List<Merchant> merchants) {
    }

    @Override
    public void onGetShippingMethodsSuccess(List<SupportedDeliveryMethod> shipping) {
    }
}
