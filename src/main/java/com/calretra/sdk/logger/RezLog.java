package com.calretra.sdk.logger;

import android.util.Log;

/**
 * The SDK's logger: writes to logcat the messages at or above {@link #LOG_LEVEL}.
 */
public final class RezLog {

    /** The lowest {@link Log} priority that is written; the app lowers it to DEBUG in debug builds. */
    public static int LOG_LEVEL = Log.WARN;

    private RezLog() {
    }

    public static boolean isLoggable(int priority) {
        return priority >= LOG_LEVEL;
    }

    public static void v(String tag, Object message) {
        write(Log.VERBOSE, tag, String.valueOf(message), null);
    }

    public static void d(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void d(String tag, Throwable error) {
        write(Log.DEBUG, tag, String.valueOf(error), error);
    }

    public static void i(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static void w(String tag, String message) {
        write(Log.WARN, tag, message, null);
    }

    public static void e(String tag, String message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void e(String tag, Throwable error) {
        write(Log.ERROR, tag, String.valueOf(error), error);
    }

    public static void e(String tag, String message, Throwable error) {
        write(Log.ERROR, tag, message, error);
    }

    private static void write(int priority, String tag, String message, Throwable error) {
        if (isLoggable(priority)) {
            Log.println(priority, tag, error == null ? message : message + '\n' + Log.getStackTraceString(error));
        }
    }
}
