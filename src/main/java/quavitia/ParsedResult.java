package quavitia;

import java.util.List;

public class ParsedResult {
    private String name;
    private String label;
    private List<ResultEntry> items;
    /**
     * Starts null and can only be set from inside this package. The items list is stored as passed
     * in.
     */
    private ResultEntry selected = null;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public List<ResultEntry> getItems() {
        return items;
    }

    public void setName(String name) {
        this.name = name;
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
