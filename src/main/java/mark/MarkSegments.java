package mark;

import barcode.mark.MarkInfo;

/**
 * The code definition strings a barcode read carries. The reader puts one per line (several when
 * a code holds linked parts); the first is the code itself.
 */
public class MarkSegments {
    private final String[] segments;

    public MarkSegments(MarkInfo mark) {
        String message = mark.getMessage();
        this.segments = (message == null ? "" : message).split("\n");
    }

    public String first() {
        return this.segments[0];
    }
}
