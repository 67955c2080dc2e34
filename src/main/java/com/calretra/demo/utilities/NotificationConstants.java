/*
 * Shared notification identifiers for slide and scan, plus a vibration duration.
 */
package com.calretra.demo.utilities;

public class NotificationConstants {
    public static final String SLIDE_NOTIFICATION = "slide.notification";
    public static final String SCAN_NOTIFICATION = "scan.notification";
    public static final long VIBRATION_TIME = 300L;
}
