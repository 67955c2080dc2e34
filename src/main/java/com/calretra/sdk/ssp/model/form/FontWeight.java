package com.calretra.sdk.ssp.model.form;

/**
 * Font weight of a block's text; unmatched text gives null. Matching ignores case.
 */
public enum FontWeight {
    NORMAL("normal"),
    BOLD("bold");

    private final String value;

    FontWeight(String value) {
        this.value = value;
    }

    /**
     * The text used in JSON.
     */
    public String getValue() {
        return value;
    }

    public static FontWeight fromString(String value) {
        for (FontWeight item : values()) {
            if (item.value.equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }
}
