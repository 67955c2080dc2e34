package quavitia;

/**
 * The value a knowledge base gives one setting.
 */
class ParsedTarget {
    private final String value;

    ParsedTarget(String value) {
        this.value = value;
    }

    String getValue() {
        return value;
    }
}
