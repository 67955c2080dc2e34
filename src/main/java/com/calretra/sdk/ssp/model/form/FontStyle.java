package com.calretra.sdk.ssp.model.form;

/**
 * Font style of a block's text; unmatched text gives null. Matching ignores case.
 */
public enum FontStyle {
    NORMAL("normal"),
    ITALIC("italic");

    private final String value;

    FontStyle(String value) {
        this.value = value;
    }

    /**
     * The text used in JSON.
     */
    public String getValue() {
        return value;
    }

    public static FontStyle fromString(String value) {
        for (FontStyle item : values()) {
            if (item.value.equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }
}
