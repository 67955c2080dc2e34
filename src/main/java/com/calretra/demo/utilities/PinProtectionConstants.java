/*
 * Display text showing a four-position PIN as hollow circles.
 */
package com.calretra.demo.utilities;

public class PinProtectionConstants {
    public static final String BASE_DISPLAY_PIN = "○ ○ ○ ○";
}
