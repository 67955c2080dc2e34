/*
 * A fixed result of resolving: a type string and JSON taken from a ContentType, plus the Payload
 * that produced them. equals and hashCode cover all three fields.
 */
package com.calretra.sdk.resolver;

import org.json.JSONObject;

public class ResolvedContent {

    private final String type;
    private final JSONObject rawJson;
    private final Payload payload;

    /**
     * getType and toJson are each called once here, so the stored values do not follow later
     * changes to contentType.
     */
    public ResolvedContent(ContentType contentType, Payload payload) {
        type = contentType.getType();
        rawJson = contentType.toJson();
        this.payload = payload;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored object itself, so a caller that modifies it changes this content.
     */
    public JSONObject getRawJson() {
        return rawJson;
    }

    public Payload getPayload() {
        return payload;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResolvedContent that = (ResolvedContent) o;

        if (!type.equals(that.type)) return false;
        if (!rawJson.equals(that.rawJson)) return false;
        return payload.equals(that.payload);

    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + rawJson.hashCode();
        result = 31 * result + payload.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ResolvedContent{" +
                "type='" + type + '\'' +
                ", rawJson=" + rawJson +
                ", payload=" + payload +
                '}';
    }
}
