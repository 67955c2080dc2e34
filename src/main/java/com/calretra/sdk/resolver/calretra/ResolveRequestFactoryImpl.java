/*
 * Builds requests from fixed AppProperties and the last location set, which is null until
 * setCalretraLocation is called.
 */
package com.calretra.sdk.resolver.calretra;

import com.calretra.sdk.model.history.CalretraLocation;

public class ResolveRequestFactoryImpl implements ResolveRequestFactory {
    private final AppProperties appProperties;
    private CalretraLocation calretraLocation;

    public ResolveRequestFactoryImpl(AppProperties appProperties) {
        this.appProperties = appProperties;
    }

    public void setCalretraLocation(CalretraLocation calretraLocation) {
        this.calretraLocation = calretraLocation;
    }

    @Override
    public ResolveRequest generate() {
        // Each request keeps the location held at this call; a later setter call does not change
        // it.
        return new ResolveRequest(appProperties, calretraLocation);
    }
}
