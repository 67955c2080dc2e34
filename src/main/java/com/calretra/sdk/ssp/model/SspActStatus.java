/*
 * Maps an act status label to a constant. fromString compares ignoring case, so "deleted" gives
 * DELETED, and null or any other string gives UNKNOWN.
 */
package com.calretra.sdk.ssp.model;

public enum SspActStatus {
    ACTIVE("Active"),
    DELETED("Deleted"),
    UNKNOWN("Unknown");

    SspActStatus(String label) {
        this.label = label;
    }

    String label;

    public static SspActStatus fromString(String code) {
        for (SspActStatus item : SspActStatus.values()) {
            if (item.label.equalsIgnoreCase(code)) {
                return item;
            }
        }
        return SspActStatus.UNKNOWN;
    }


}
