/*
 * Immutable holder for device and app descriptors, filled by an AppPropertiesProvider and read by
 * ResolveRequest when it builds its JSON body.
 */
package com.calretra.sdk.resolver.calretra;

public class AppProperties {
    public final String systemVersion;
    public final String manufacturer;
    public final String model;
    public final String appName;
    public final String appVersion;
    public final String locale;

    public AppProperties(String systemVersion, String manufacturer, String model, String appName, String appVersion, String locale) {
        this.systemVersion = systemVersion;
        this.manufacturer = manufacturer;
        this.model = model;
        this.appName = appName;
        this.appVersion = appVersion;
        this.locale = locale;
    }

    @Override
    public String toString() {
        // Every field is printed as is, so a null field shows as null inside the quotes.
        return "AppProperties{" +
                "systemVersion='" + systemVersion + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", locale='" + locale + '\'' +
                '}';
    }
}
