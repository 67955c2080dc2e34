package version;

import java.util.ArrayList;
import java.util.List;

/**
 * Dotted version of a camera settings knowledge base ("2.10.1"), compared part by part as numbers.
 * A missing part counts as 0; a part that is not a number counts as 0 too.
 */
public class KbVersion implements Comparable<KbVersion> {
    private final List<Integer> parts = new ArrayList<>();

    /**
     * A null or empty string gives version 0.
     */
    public KbVersion(String version) {
        if (version != null && !version.trim().isEmpty()) {
            for (String part : version.trim().split("\\.")) {
                int value = 0;
                try {
                    value = Integer.parseInt(part.trim());
                } catch (NumberFormatException ignored) {
                }
                this.parts.add(value);
            }
        }
    }

    @Override
    public int compareTo(KbVersion other) {
        int count = Math.max(this.parts.size(), other.parts.size());
        for (int i = 0; i < count; i++) {
            int mine = i < this.parts.size() ? this.parts.get(i) : 0;
            int theirs = i < other.parts.size() ? other.parts.get(i) : 0;
            if (mine != theirs) {
                return mine < theirs ? -1 : 1;
            }
        }
        return 0;
    }
}
