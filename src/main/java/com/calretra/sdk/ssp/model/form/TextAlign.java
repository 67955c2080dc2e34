package com.calretra.sdk.ssp.model.form;

/**
 * Horizontal alignment of a block's text; unmatched text gives null. Matching ignores case.
 */
public enum TextAlign {
    LEFT("left"),
    CENTER("center"),
    RIGHT("right");

    private final String value;

    TextAlign(String value) {
        this.value = value;
    }

    /**
     * The text used in JSON.
     */
    public String getValue() {
        return value;
    }

    public static TextAlign fromString(String value) {
        for (TextAlign item : values()) {
            if (item.value.equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }
}
