/*
 * Navigation contract for opening the store pickup selection screen with a payload, a store list
 * and a product id, and for closing it again.
 */
package com.calretra.demo.content.product;

import com.calretra.demo.content.common.Navigator;
import com.calretra.sdk.model.shop.StoreDetails;

import java.util.List;

public interface PickupStoresNavigator extends Navigator {
    void setStorePickupSelectFragment(String payload, List<StoreDetails> stores, int productId);

    void removeStorePickupSelectFragment();
}
