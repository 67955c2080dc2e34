/*
 * Lists the question kinds and maps each wire label to a constant. The label field is what
 * SspActQuestion.entityToJson writes.
 */
package com.calretra.sdk.ssp.model;

public enum SspActQuestionType {
    FIELD("Field"),
    DATE("Date"),
    DROPDOWN("DropDown"),
    UNKNOWN("Unknown");

    SspActQuestionType(String label) {
        this.label = label;
    }

    String label;

    /**
     * Compares labels ignoring case, so "dropdown" gives DROPDOWN. Null or unmatched input gives
     * UNKNOWN because equalsIgnoreCase(null) is false.
     */
    public static SspActQuestionType fromString(String code) {
        for (SspActQuestionType item : SspActQuestionType.values()) {
            if (item.label.equalsIgnoreCase(code)) {
                return item;
            }
        }
        return SspActQuestionType.UNKNOWN;
    }
}
