package decoder;

/**
 * One timed phase of a reader, from NativeDecoder.beginState to endState.
 */
public class StateEntry {
    public enum State {
        Waiting,
        Reading,
        Buffering
    }

    final State state;
    final long expectedMs;
    final long startNanos;

    StateEntry(State state, long expectedMs) {
        this.state = state;
        this.expectedMs = expectedMs;
        this.startNanos = System.nanoTime();
    }
}
