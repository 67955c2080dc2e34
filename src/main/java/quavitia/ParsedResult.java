/*
 * Mutable holder for a parsed result's version, label and entry list, plus a selected entry that
 * only code in the package can set. All fields start as null. The items list is stored as the
 * given reference, so later changes to that list show through getItems.
 */
package quavitia;

import java.util.List;

public class ParsedResult {
    private String version;
    private String label;
    private List<ResultEntry> items;
    private ResultEntry selected = null;

    public String getVersion() {
        return version;
    }

    public String getLabel() {
        return label;
    }

    public List<ResultEntry> getItems() {
        return items;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setItems(List<ResultEntry> items) {
        this.items = items;
    }

    void setSelected(ResultEntry selected) {
        this.selected = selected;
    }
}
