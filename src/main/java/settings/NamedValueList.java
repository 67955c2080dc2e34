/*
 * Keeps an ordered list of named float values: add returns the position a caller later passes to
 * setValue. formatValues and joinNames walk the list in the same order, so their comma-separated
 * outputs line up position by position. Every access locks the list.
 */
package settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NamedValueList {
    class NamedValue {
        NamedValue(String _name) {
            name = _name;
        }
        float value;
        String name;
    }

    public NamedValueList() {
    }

    /**
     * The index is the size before the insert, so the item goes at the end and its value starts at
     * 0.
     */
    public int add(String name) {
        synchronized (items) {
            int result = items.size();
            items.add(result, new NamedValue(name));
            return result;
        }
    }

    public String formatValues() {
        StringBuilder str = new StringBuilder();

        synchronized (items) {
            for (NamedValue item : items) {
                if (str.length() != 0)
                    str.append(",");
                // Locale.US keeps the decimal point a dot, and the value is rounded to two places,
                // e.g. 3.14159 becomes "3.14".
                str.append(String.format(Locale.US, "%.2f", item.value));
            }
        }

        return str.toString();
    }

    public String joinNames() {
        StringBuilder str = new StringBuilder();

        synchronized (items) {
            for (NamedValue item : items) {
                if (str.length() != 0)
                    str.append(",");
                str.append(item.name);
            }
        }

        return str.toString();
    }

    /**
     * Index must come from add; an out-of-range one makes ArrayList.get throw.
     */
    public void setValue(int index, float value) {

        synchronized (items) {
            NamedValue item = items.get(index);
            if (item != null)
                item.value = value;
        }
    }

    /**
     * Also serves as the lock for every method.
     */
    private final List<NamedValue> items = new ArrayList<>();
}
