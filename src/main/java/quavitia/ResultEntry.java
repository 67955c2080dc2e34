package quavitia;

import java.util.List;

/**
 * The settings of one device in a knowledge base: the device name pattern and its named values.
 */
public class ResultEntry {
    private final String device;
    private final List<ParsedItem> settings;

    ResultEntry(String device, List<ParsedItem> settings) {
        this.device = device;
        this.settings = settings;
    }

    String getDevice() {
        return device;
    }

    /**
     * The value of the setting with this label, or null when the entry has none.
     */
    String find(String label) {
        for (ParsedItem item : settings) {
            if (label.equals(item.getLabel())) {
                return item.getTarget() == null ? null : item.getTarget().getValue();
            }
        }
        return null;
    }
}
