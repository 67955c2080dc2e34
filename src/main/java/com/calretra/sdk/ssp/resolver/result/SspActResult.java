/*
 * Wraps an SspAct with the Payload held by ContentResult; equality, hashing and the string form
 * all depend on the SspAct only.
 */
package com.calretra.sdk.ssp.resolver.result;

import com.calretra.sdk.resolver.Payload;
import com.calretra.sdk.ssp.model.SspAct;

/**
 * A result containing {@link com.calretra.sdk.ssp.model.SspAct}.
 */
public class SspActResult extends ContentResult {

    public final SspAct sspAct;

    public SspActResult(Payload payload, SspAct sspAct) {
        super(payload);
        this.sspAct = sspAct;
    }

    public SspAct getSspAct() {
        return sspAct;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SspActResult that = (SspActResult) o;

        // The payload is not compared, so two results with equal acts but different payloads are
        // equal; sspAct must be non-null here.
        return sspAct.equals(that.sspAct);

    }

    @Override
    public int hashCode() {
        return sspAct.hashCode();
    }

    @Override
    public String toString() {
        return "SspActResult{" +
                "sspAct=" + sspAct +
                '}';
    }
}
