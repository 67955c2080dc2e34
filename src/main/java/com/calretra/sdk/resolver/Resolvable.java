/*
 * How a resolver can handle a payload. NO means not at all. The EXCLUSIVE values make
 * ScanResultProcessorImpl skip resolvers later in priority order.
 */
package com.calretra.sdk.resolver;

public enum Resolvable {
    NO,
    LOCAL,
    LOCAL_EXCLUSIVE,
    SERVER,
    SERVER_EXCLUSIVE;

    public boolean isResolvable() {
        return this != NO;
    }

    public boolean isExclusive() {
        return this == LOCAL_EXCLUSIVE || this == SERVER_EXCLUSIVE;
    }
}
