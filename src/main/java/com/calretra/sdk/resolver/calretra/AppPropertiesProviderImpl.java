/*
 * Builds an AppProperties snapshot from the Android Build constants, the package manager and the
 * resource configuration of the given Context. Each call reads fresh values, and the app name and
 * version fall back to "Unknown" when the package lookup fails or returns nothing.
 */
package com.calretra.sdk.resolver.calretra;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class AppPropertiesProviderImpl implements AppPropertiesProvider {

    private final Context context;

    public AppPropertiesProviderImpl(Context context) {
        this.context = context;
    }

    @Override
    public AppProperties getAppProperties() {
        String systemVersion = Integer.toString(android.os.Build.VERSION.SDK_INT);
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // These defaults stay when the package name or manager is null or the lookup throws.
        String appName = "Unknown";
        String appVersion = "Unknown";

        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            if (packageName != null && packageManager != null) {
                appVersion = packageManager.getPackageInfo(packageName, 0).versionName;
                // An empty or null versionName is also replaced by "Unknown".
                if (TextUtils.isEmpty(appVersion)) {
                    appVersion = "Unknown";
                }

                ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                if (info != null) {
                    appName = packageManager.getApplicationLabel(info).toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only printed; anything set before the exception stays, so the
            // version can be real while the name is still "Unknown".
            e.printStackTrace();
        }

        String locale;
        // From API 24 the first entry of the locale list is used; older releases expose only the
        // single deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0).toString();
        } else {
            //noinspection deprecation
            locale = context.getResources().getConfiguration().locale.toString();
        }

        return new AppProperties(systemVersion, manufacturer, model,
                appName, appVersion, locale);
    }
}
