/*
 * Mutable pair of a label and a ParsedTarget with package-private accessors; both start as null.
 */
package quavitia;

class ParsedItem {
    private String label;
    private ParsedTarget target;

    String getLabel() {
        return label;
    }

    ParsedTarget getTarget() {
        return target;
    }

    void setLabel(String label) {
        this.label = label;
    }

    void setTarget(ParsedTarget target) {
        this.target = target;
    }
}
