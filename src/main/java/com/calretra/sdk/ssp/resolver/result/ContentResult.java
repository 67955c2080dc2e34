package com.calretra.sdk.ssp.resolver.result;

import com.calretra.sdk.resolver.Payload;

/**
 * Base of the results a resolver hands to ResolveResultListener: each carries the payload it was
 * resolved from.
 */
public abstract class ContentResult {

    private final Payload payload;

    protected ContentResult(Payload payload) {
        this.payload = payload;
    }

    public Payload getPayload() {
        return payload;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContentResult that = (ContentResult) o;
        return payload != null ? payload.equals(that.payload) : that.payload == null;
    }

    @Override
    public int hashCode() {
        return payload != null ? payload.hashCode() : 0;
    }
}
