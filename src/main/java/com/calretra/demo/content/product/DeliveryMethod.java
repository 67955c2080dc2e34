/*
 * Maps delivery choices to carrier code strings. fromString matches without regard to case, so
 * "FLATRATE" gives DELIVERY, and null or unknown text gives NOT_SELECTED.
 */
package com.calretra.demo.content.product;

public enum DeliveryMethod {
    IN_STORE_PICKUP("storepickup"),
    DELIVERY("flatrate"),
    NOT_SELECTED("unknown");

    String value;

    DeliveryMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static DeliveryMethod fromString(String value) {
        for (DeliveryMethod type : DeliveryMethod.values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return NOT_SELECTED;
    }
}
