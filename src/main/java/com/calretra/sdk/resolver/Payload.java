/*
 * Value object for one scanned payload, made of four strings. equals and hashCode cover all four,
 * so payloads with matching strings are interchangeable as map keys and in ResolvedContent
 * comparisons.
 */
package com.calretra.sdk.resolver;

public class Payload{
    private final String payloadString;
    private final String baseValue;
    private final String protocol;
    private final String grid;

    /**
     * No null checks; a null field makes equals, and hashCode, throw NullPointerException.
     */
    public Payload(String payloadString, String baseValue, String protocol, String grid) {
        this.payloadString = payloadString;
        this.baseValue = baseValue;
        this.protocol = protocol;
        this.grid = grid;
    }

    public String getBaseValue() {
        return baseValue;
    }

    public String getGrid() {
        return grid;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getPayloadString() {
        return payloadString;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a plain Payload.
        if (o == null || getClass() != o.getClass()) return false;

        Payload payload = (Payload) o;

        if (!payloadString.equals(payload.payloadString)) return false;
        if (!baseValue.equals(payload.baseValue)) return false;
        if (!protocol.equals(payload.protocol)) return false;
        return grid.equals(payload.grid);

    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31 in the same order equals checks them, keeping
        // equal payloads at equal hashes.
        int result = payloadString.hashCode();
        result = 31 * result + baseValue.hashCode();
        result = 31 * result + protocol.hashCode();
        result = 31 * result + grid.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Payload{" +
                "payloadString='" + payloadString + '\'' +
                ", baseValue='" + baseValue + '\'' +
                ", protocol='" + protocol + '\'' +
                ", grid='" + grid + '\'' +
                '}';
    }
}
