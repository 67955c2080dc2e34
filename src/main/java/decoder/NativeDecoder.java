package decoder;

import reader.DmsManager;

/**
 * A reader's handle in Decoder2: whether it may read now, and the time of its phases.
 */
public class NativeDecoder {
    private final Decoder2 owner;
    private final String tag;
    private final Decoder2.ReaderType readerType;
    private final Decoder2.DecoderConfig config;
    private volatile boolean enabled;
    private long lastReadMs = 0;
    private int skipped;
    private int dropped;

    NativeDecoder(Decoder2 owner, String tag, Decoder2.ReaderType readerType, boolean enabled, Decoder2.DecoderConfig config) {
        this.owner = owner;
        this.tag = tag;
        this.readerType = readerType;
        this.enabled = enabled;
        this.config = config;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True when the reader is enabled and its config's least interval has passed since the last
     * read that was let through.
     */
    public synchronized boolean isReady() {
        if (!this.enabled) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - this.lastReadMs < this.config.minIntervalMs) {
            return false;
        }
        this.lastReadMs = now;
        return true;
    }

    /**
     * A frame the reader refused; focused tells whether the camera was still focusing.
     */
    public void frameSkipped(long expectedReadMs, boolean focused) {
        this.skipped++;
        log("skipped frame at " + expectedReadMs + (focused ? "" : " (focusing)") + ", " + this.skipped + " in all");
    }

    /**
     * A frame that came while the previous one was still being read.
     */
    public void frameDropped(long expectedReadMs, boolean busy) {
        this.dropped++;
        log("dropped frame at " + expectedReadMs + ", " + this.dropped + " in all");
    }

    public StateEntry beginState(StateEntry.State state, long expectedMs) {
        return new StateEntry(state, expectedMs);
    }

    /**
     * @return the time the phase took, in milliseconds
     */
    public long endState(StateEntry entry) {
        long elapsedMs = (System.nanoTime() - entry.startNanos) / 1000000L;
        log(entry.state + " took " + elapsedMs + " ms" + (entry.expectedMs > 0 ? " (expected " + entry.expectedMs + " ms)" : ""));
        return elapsedMs;
    }

    private void log(String message) {
        if (this.owner.isProfiling()) {
            DmsManager.logger.log(this.readerType + "/" + this.tag + ": " + message);
        }
    }
}
