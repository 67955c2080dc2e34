/*
 * Three QuickPass modes, each holding the fixed code string that getValue returns.
 */
package com.calretra.demo.utilities;

public enum QuickPassMode {
    PRODUCTION("00"),
    TEST("01"),
    DISABLED("x");

    private final String value;

    QuickPassMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
