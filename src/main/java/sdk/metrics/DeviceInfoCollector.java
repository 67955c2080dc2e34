/*
 * Builds the JSON "app" section of a metrics report from the host application's label, package
 * name and version name, plus a caller-supplied user string and a fixed SDK version.
 */
package sdk.metrics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector {
    private final Context context;
    private String appName = null;
    private String packageName = null;
    private String appVersion = null;
    private String sdkVersion = null;

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    /**
     * Each call overwrites the cached fields and returns a new object. appName and appVersion
     * start as "Unknown" and change only when the package lookup succeeds. A NameNotFoundException
     * therefore keeps those defaults, while packageName may already hold the context's value.
     */
    public JSONObject collectInfo(String resolverUser) {
        JSONObject deviceInfo = new JSONObject();

        appName = "Unknown";
        appVersion = "Unknown";
        try {
            packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            if (packageName != null && pm != null) {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                String name = packageInfo.versionName;
                // A null versionName keeps "Unknown" instead of putting null into the report.
                if (name != null) appVersion = name;
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                appName = pm.getApplicationLabel(appInfo).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        sdkVersion = "3.5";

        try {
            deviceInfo.put("appName", appName);
            deviceInfo.put("packageName", packageName);
            deviceInfo.put("resolverUser", resolverUser);
            deviceInfo.put("appVersion", appVersion);
            deviceInfo.put("sdkVersion", sdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }
}
