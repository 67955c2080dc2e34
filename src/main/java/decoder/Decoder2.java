package decoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide register of the running readers. Each reader gets a NativeDecoder that paces its
 * reads and times its phases; the timing lines are logged only while profiling is enabled.
 */
public class Decoder2 {
    private static Decoder2 instance;

    private final List<NativeDecoder> readers = new ArrayList<>();
    private volatile boolean profiling = false;

    public enum ReaderType {
        Barcode,
        Talbemex,
        Audio
    }

    /**
     * How often a reader may read: minIntervalMs is the least time between two reads.
     */
    public enum DecoderConfig {
        /** Every frame that arrives while the previous read is done. */
        Medium(0),
        /** At most ten frames a second. */
        FixedRate_10fps(100),
        /** Every buffer, as it comes. */
        Realtime(0);

        final long minIntervalMs;

        DecoderConfig(long minIntervalMs) {
            this.minIntervalMs = minIntervalMs;
        }
    }

    public static synchronized Decoder2 getInstance() {
        if (instance == null) {
            instance = new Decoder2();
        }
        return instance;
    }

    /**
     * Turns the timing log of every reader on or off.
     */
    public void setProfiling(boolean profiling) {
        this.profiling = profiling;
    }

    boolean isProfiling() {
        return this.profiling;
    }

    public NativeDecoder createReader(String tag, ReaderType readerType, boolean enabled, DecoderConfig config) {
        NativeDecoder reader = new NativeDecoder(this, tag, readerType, enabled, config);
        synchronized (this.readers) {
            this.readers.add(reader);
        }
        return reader;
    }

    public void releaseReader(NativeDecoder reader) {
        synchronized (this.readers) {
            this.readers.remove(reader);
        }
    }
}
