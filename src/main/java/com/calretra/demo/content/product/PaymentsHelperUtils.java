/*
 * Static helpers for the store pickup option: testing a shipping method, filtering a list down to
 * pickup methods, checking a payment method's supported deliveries, and finding a store's index.
 */
package com.calretra.demo.content.product;

import com.calretra.sdk.model.shop.StoreDetails;
import com.calretra.sdk.model.shop.SupportedDeliveryMethod;

import java.util.ArrayList;
import java.util.List;

public class PaymentsHelperUtils {
    /**
     * Compares the carrier code against "storepickup" with case-sensitive equals, unlike
     * DeliveryMethod.fromString. A null carrier code throws NullPointerException.
     */
    static boolean isShippingMethod(SupportedDeliveryMethod shippingMethod) {
        return (shippingMethod.getShippingMethod() != null
                && shippingMethod.getShippingMethod().getCarrierCode().equals(DeliveryMethod.IN_STORE_PICKUP.getValue()));
    }

    /**
     * Returns a new list that keeps the input order, and a null input gives an empty list.
     */
    static List<SupportedDeliveryMethod> filterShippingMethodPickup(List<SupportedDeliveryMethod> orders) {
        List<SupportedDeliveryMethod> shippingMethods = new ArrayList<>();
        if (orders != null) {
            for (SupportedDeliveryMethod order : orders) {
                if (isShippingMethod(order)) shippingMethods.add(order);
            }
        }
        return shippingMethods;
    }

    /**
     * Returns false when there is no supported payment method or no delivery list.
     * getPaymentMethodData must not return null.
     */
    static boolean hasStorePickupDelivery(PaymentMethod paymentMethod) {
        List<String> deliveryMethods = null;
        if (paymentMethod.getSupportedPaymentMethod() != null) {
            deliveryMethods = paymentMethod.getSupportedPaymentMethod().getPaymentMethodData().getSupportedDelivery();
        }
        if (deliveryMethods != null) {
            for (String method : deliveryMethods) {
                if (method.equals(DeliveryMethod.IN_STORE_PICKUP.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches stores by pickup store id and returns the first match. For example, if the selected
     * id equals the id at index 2, the result is 2. A null selection or no match gives -1, and
     * stores must not be null.
     */
    public static int findStorePos(List<StoreDetails> stores, StoreDetails selectedStore) {
        if (selectedStore != null) {
            for (int i = 0; i < stores.size(); i++) {
                StoreDetails currentStore = stores.get(i);
                if (selectedStore.getPickupStoreId().equals(currentStore.getPickupStoreId())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
