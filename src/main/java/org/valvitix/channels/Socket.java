/*
 * Manages one WebSocket connection at a time and routes its frames. connect hands a new Listener
 * to OkHttp, and each Listener event first checks that its WebSocket is still the one held in
 * webSocket, so events from a dropped connection are ignored. Opening starts the heartbeat timer,
 * and closing, failure or disconnect stops it. Channels come from chan and send through push with
 * refs from makeRef. Incoming frames are parsed into Envelopes and routed by topic.
 */
package org.valvitix.channels;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A channels socket over an OkHttp WebSocket. Every frame is one JSON Envelope (topic, event,
 * payload, ref). Received envelopes go to the socket's message callbacks and to the channel of
 * their topic. While connected, a heartbeat is sent on the "phoenix" topic every 30 seconds.
 */
public class Socket {

    /**
     * Used as both the first delay and the period, so the first heartbeat goes out 30 s after the
     * open.
     */
    private static final long HEARTBEAT_INTERVAL_MS = 30_000;

    private final String endpointUri;
    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Copy-on-write lists let callbacks and channels be added while an OkHttp thread iterates over
     * them, since each loop walks a snapshot.
     */
    private final List<ISocketOpenCallback> openCallbacks = new CopyOnWriteArrayList<>();
    private final List<ISocketCloseCallback> closeCallbacks = new CopyOnWriteArrayList<>();
    private final List<IErrorCallback> errorCallbacks = new CopyOnWriteArrayList<>();
    private final List<IMessageCallback> messageCallbacks = new CopyOnWriteArrayList<>();
    private final List<Channel> channels = new CopyOnWriteArrayList<>();
    /**
     * Shared by heartbeats and every other makeRef caller; incremented before use, so the first
     * ref is "1".
     */
    private final AtomicLong ref = new AtomicLong();

    /**
     * The current connection, compared by identity against the socket each Listener event carries.
     */
    private WebSocket webSocket;
    private Timer heartbeatTimer;
    /**
     * Set to true only in Listener.onOpen for the current socket; volatile so push and isConnected
     * see changes made on OkHttp's threads.
     */
    private volatile boolean connected;

    public Socket(final String endpointUri) {
        this.endpointUri = endpointUri;
    }

    public Socket onOpen(final ISocketOpenCallback callback) {
        openCallbacks.add(callback);
        return this;
    }

    public Socket onClose(final ISocketCloseCallback callback) {
        closeCallbacks.add(callback);
        return this;
    }

    public Socket onError(final IErrorCallback callback) {
        errorCallbacks.add(callback);
        return this;
    }

    public Socket onMessage(final IMessageCallback callback) {
        messageCallbacks.add(callback);
        return this;
    }

    /**
     * Starts connecting; the open callbacks run once the connection is up, the error callbacks if
     * it fails.
     */
    public void connect() throws IOException {
        // Stops the previous heartbeat and asks any previous connection to close before the field
        // is replaced below.
        disconnect();
        Request request = new Request.Builder().url(endpointUri).build();
        // Returns at once; the handshake runs on OkHttp's threads and its outcome arrives at the
        // Listener.
        webSocket = httpClient.newWebSocket(request, new Listener());
    }

    /**
     * Closes the connection normally. Does nothing when not connected. An open connection stays
     * the current one until its close completes, so the close callbacks run then; one still
     * connecting is dropped at once.
     */
    public void disconnect() throws IOException {
        // Stopped first so no heartbeat is pushed while the close is under way.
        stopHeartbeat();
        // 1000 is the normal-closure code. close returns false once a close has already begun, and
        // then nothing is cleared; the field is nulled only for a socket that never opened.
        if (webSocket != null && webSocket.close(1000, null) && !connected) {
            webSocket = null;
        }
        // Cleared at once, so push refuses to send while the close handshake finishes.
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Returns the channel for the topic, made on first use. The payload is sent with the join.
     */
    public Channel chan(final String topic, final JSONObject payload) {
        // Found by topic, so a second chan("room:1", b) after chan("room:1", a) returns the first
        // channel, which keeps payload a.
        for (Channel channel : channels) {
            if (channel.getTopic().equals(topic)) {
                return channel;
            }
        }
        Channel channel = new Channel(topic, payload, this);
        channels.add(channel);
        return channel;
    }

    /**
     * Sends the envelope as one text frame. Throws IOException when not connected.
     */
    void push(final Envelope envelope) throws IOException {
        // Read once, so a close on another thread that nulls the field cannot change the socket
        // between the check and the send.
        WebSocket socket = webSocket;
        if (!connected || socket == null) {
            throw new IOException("Socket is not connected");
        }
        JSONObject json = new JSONObject();
        try {
            json.put("topic", envelope.getTopic());
            json.put("event", envelope.getEvent());
            // A null payload goes out as {}.
            json.put("payload", envelope.getPayload() != null ? envelope.getPayload() : new JSONObject());
            json.put("ref", envelope.getRef());
        } catch (Exception e) {
            // Wrapped so that callers only handle IOException.
            throw new IOException(e);
        }
        // send returns false when OkHttp will not queue the frame, for example once a close has
        // begun.
        if (!socket.send(json.toString())) {
            throw new IOException("Socket is closing");
        }
    }

    String makeRef() {
        return String.valueOf(ref.incrementAndGet());
    }

    private void startHeartbeat() {
        // A daemon thread, so the timer does not keep the JVM running; each open makes a new one.
        heartbeatTimer = new Timer("channels-heartbeat", true);
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    push(new Envelope("phoenix", "heartbeat", new JSONObject(), makeRef()));
                } catch (IOException e) {
                    // Cancels only this task when push fails, for example after the connection
                    // drops; the timer itself is cancelled in stopHeartbeat.
                    cancel();
                }
            }
        }, HEARTBEAT_INTERVAL_MS, HEARTBEAT_INTERVAL_MS);
    }

    private void stopHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    private void closed(WebSocket socket) {
        // Ignores a socket that is no longer current, such as one replaced by a later connect.
        if (socket != webSocket) {
            return;
        }
        stopHeartbeat();
        connected = false;
        webSocket = null;
        for (ISocketCloseCallback callback : closeCallbacks) {
            callback.onClose();
        }
    }

    /**
     * Each connect makes its own instance, bound to one WebSocket.
     */
    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            if (socket != webSocket) {
                return;
            }
            // Set before the heartbeat and the open callbacks so that they can push.
            connected = true;
            startHeartbeat();
            for (ISocketOpenCallback callback : openCallbacks) {
                callback.onOpen();
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            Envelope envelope;
            try {
                envelope = new Envelope(new JSONObject(text));
            } catch (Exception e) {
                // A frame that fails to parse reaches only the error callbacks; no channel sees
                // it.
                for (IErrorCallback callback : errorCallbacks) {
                    callback.onError("Malformed message: " + e.getMessage());
                }
                return;
            }
            // Matching channels receive the envelope before the socket-wide message callbacks.
            for (Channel channel : new ArrayList<>(channels)) {
                if (channel.getTopic().equals(envelope.getTopic())) {
                    channel.trigger(envelope);
                }
            }
            for (IMessageCallback callback : messageCallbacks) {
                callback.onMessage(envelope);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            // Answers a close from the server with a normal close, which leads to onClosed.
            socket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            closed(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            if (socket != webSocket) {
                return;
            }
            // OkHttp sends no onClosed after a failure, so the cleanup happens here, and the error
            // callbacks run instead of the close callbacks.
            stopHeartbeat();
            connected = false;
            webSocket = null;
            for (IErrorCallback callback : errorCallbacks) {
                // A Throwable without a message is reported as "null".
                callback.onError(String.valueOf(t.getMessage()));
            }
        }
    }
}
