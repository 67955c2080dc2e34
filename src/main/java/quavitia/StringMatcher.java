package quavitia;

/**
 * Class that compares a fixed string to the given search string,
 * ignoring search strings that are "//" comments.
 */
class StringMatcher {
    private final String pattern;

    StringMatcher(String pattern) {
        this.pattern = pattern;
    }

    private boolean isComment(String text) {
        if (text == null) {
            return false;
        }
        return text.startsWith("//");
    }

    /**
     * A search of null or one starting with "//" never matches. An empty search matches any
     * pattern in containsText and startsWithText.
     */
    boolean containsText(String search) {
        if (search == null || isComment(search)) {
            return false;
        }
        return pattern.contains(search);
    }

    boolean equalsText(String search) {
        // compareTo of zero means the same characters, as with equals.
        return search != null && !isComment(search) && pattern.compareTo(search) == 0;
    }

    boolean startsWithText(String search) {
        if (search == null || isComment(search)) {
            return false;
        }
        return pattern.startsWith(search);
    }
}
