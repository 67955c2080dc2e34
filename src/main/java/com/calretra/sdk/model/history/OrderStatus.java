/*
 * Enumerates order states with their wire strings. fromString matches ignoring case, so "Pending"
 * gives PENDING, and anything unmatched, including null or an empty string, gives UNKNOWN.
 */
package com.calretra.sdk.model.history;

public enum OrderStatus {
    COMPLETED("completed"),
    SUBMITTED("submitted"),
    CANCELED("canceled"),
    PROCESSING("processing"),
    PENDING("pending"),
    PRE_CANCELED("pre-canceled"),
    UNKNOWN("unknown");

    String status;

    OrderStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public static OrderStatus fromString(String status) {
        for (OrderStatus orderStatus : OrderStatus.values()) {
            if (orderStatus.getStatus().equalsIgnoreCase(status)) {
                return orderStatus;
            }
        }
        return UNKNOWN;
    }
}
