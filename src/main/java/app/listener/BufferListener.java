package app.listener;

import java.nio.ByteBuffer;

/**
 * Receives each captured audio chunk on the dispatcher's worker thread; the buffer is reused once
 * this returns.
 */
public interface BufferListener {
    void onBuffer(ByteBuffer buffer);
}
