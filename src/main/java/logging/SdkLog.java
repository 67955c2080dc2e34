package logging;

/**
 * Log output of the scanning SDK; where the lines go is up to the sink the host supplies.
 */
public final class SdkLog {
    private SdkLog() {
    }

    /**
     * Receives one finished log line.
     */
    public interface Sink {
        void log(String str);
    }
}
