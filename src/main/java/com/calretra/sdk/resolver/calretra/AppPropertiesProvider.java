/*
 * Supplies the device and app details used to build resolve requests.
 */
package com.calretra.sdk.resolver.calretra;

public interface AppPropertiesProvider {
    AppProperties getAppProperties();
}
