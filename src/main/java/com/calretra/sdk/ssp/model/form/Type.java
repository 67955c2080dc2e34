package com.calretra.sdk.ssp.model.form;

/**
 * Kind of a page building block; unmatched text gives UNKNOWN. Matching ignores case.
 */
public enum Type {
    HEADER("header"),
    PARAGRAPH("paragraph"),
    DIVIDER("divider"),
    IMAGE("image"),
    VIDEO("video"),
    DATE_FIELD("dateField"),
    SELECT("select"),
    TEXT_FIELD("textField"),
    COUPON("coupon"),
    LINK("link"),
    UNKNOWN("unknown");

    private final String value;

    Type(String value) {
        this.value = value;
    }

    /**
     * The text used in JSON.
     */
    public String getValue() {
        return value;
    }

    public static Type fromString(String value) {
        for (Type item : values()) {
            if (item.value.equalsIgnoreCase(value)) {
                return item;
            }
        }
        return Type.UNKNOWN;
    }
}
