/*
 * Shipping method code strings for store pickup and flat-rate delivery.
 */
package com.calretra.demo.utilities;

public class ShippingMethodConstants {

    public final static String SHIPPING_METHOD_PICKUP = "storepickup";
    public final static String SHIPPING_METHOD_DELIVERY = "flatrate";

}
