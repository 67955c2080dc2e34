package com.calretra.sdk.api;

/**
 * Platform API versions. version is the first path segment of every URL of that version.
 */
public enum ApiVersion {
    V1("v1"),
    V2("v2"),
    V3("v3"),
    V4("v4");

    public final String version;

    ApiVersion(String version) {
        this.version = version;
    }
}
