/*
 * Picks PendingIntent flags that state mutability only where the platform defines the constant:
 * FLAG_IMMUTABLE from API 23 and FLAG_MUTABLE from API 31. Older versions get FLAG_UPDATE_CURRENT
 * alone.
 */
package com.calretra.sdk.core.utils;

import android.app.PendingIntent;
import android.os.Build;

public class FlagsUtils {
    public static int getImmutableFlagForPendingIntent(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }else{
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    public static int getMutableFlagForPendingIntent(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        }else{
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }
}
