/*
 * Creates a ResolveRequest from the device and location data the implementation holds.
 */
package com.calretra.sdk.resolver.calretra;

public interface ResolveRequestFactory {
    ResolveRequest generate();
}
