package org.valvitix.channels;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * One topic on a Socket. join() sends "phx_join" with the channel's payload; the server's
 * "phx_reply" to it goes to the callbacks given to receive() for the reply's status ("ok",
 * "error").
 */
public class Channel {

    private final String topic;
    private final JSONObject payload;
    private final Socket socket;
    private final Map<String, List<IMessageCallback>> joinReplyCallbacks = new ConcurrentHashMap<>();
    private volatile String joinRef;

    Channel(final String topic, final JSONObject payload, final Socket socket) {
        this.topic = topic;
        this.payload = payload;
        this.socket = socket;
    }

    public String getTopic() {
        return topic;
    }

    /**
     * Throws IOException when the socket is not connected.
     */
    public Channel join() throws IOException {
        joinRef = socket.makeRef();
        socket.push(new Envelope(topic, "phx_join", payload != null ? payload : new JSONObject(), joinRef));
        return this;
    }

    /**
     * Registers a callback for the join reply with the given status.
     */
    public Channel receive(final String status, final IMessageCallback callback) {
        List<IMessageCallback> callbacks = joinReplyCallbacks.get(status);
        if (callbacks == null) {
            callbacks = new CopyOnWriteArrayList<>();
            joinReplyCallbacks.put(status, callbacks);
        }
        callbacks.add(callback);
        return this;
    }

    /**
     * Called by the socket for each envelope of this topic.
     */
    void trigger(final Envelope envelope) {
        if ("phx_reply".equals(envelope.getEvent()) && envelope.getPayload() != null
                && joinRef != null && joinRef.equals(envelope.getRef())) {
            List<IMessageCallback> callbacks = joinReplyCallbacks.get(envelope.getResponseStatus());
            if (callbacks != null) {
                for (IMessageCallback callback : callbacks) {
                    callback.onMessage(envelope);
                }
            }
        }
    }
}
