/*
 * Holds the topic, event, payload and ref of one JSON message, either given directly or read from
 * a JSONObject. Getters return the fields as stored, while status and reason are always looked up
 * inside the payload.
 */
package org.valvitix.channels;

import org.json.JSONObject;

/**
 * Represents the Json Envelope that is sent and received
 */
public class Envelope {

    private String topic;
    private String event;
    private JSONObject payload;
    private String ref;

    public Envelope() {
    }

    public Envelope(final String topic, final String event, final JSONObject payload,
            final String ref) {
        this.topic = topic;
        this.event = event;
        this.payload = payload;
        this.ref = ref;
    }

    /**
     * optString gives "" for a missing key, so from here the strings are never null, while payload
     * is null if the key is absent or not an object.
     */
    public Envelope(JSONObject jo) {
        this.topic = jo.optString("topic");
        this.event = jo.optString("event");
        this.payload = jo.optJSONObject("payload");
        this.ref = jo.optString("ref");
    }

    public String getTopic() {
        return topic;
    }

    public String getEvent() {
        return event;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public String getRef() {
        // Falls back to the payload's "ref" only when ref is null, which can happen with the other
        // constructors but not the JSON one, and the fallback needs a non-null payload.
        return ref != null ? ref : payload.optString("ref");
    }

    public String getResponseStatus() {
        return payload.optString("status");
    }

    public String getReason() {
        return payload.optString("reason");
    }

    @Override
    public String toString() {
        // The ref is left out of this text.
        return "Envelope{" + "topic='" + topic + '\'' + ", event='" + event + '\'' + ", payload="
                + payload + '}';
    }
}
