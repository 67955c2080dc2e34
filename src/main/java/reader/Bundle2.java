package reader;

import java.util.HashMap;
import java.util.Map;

/**
 * String-keyed bag of arbitrary values.
 */
public class Bundle2 {
    private HashMap<String, Object> entries = new HashMap<>();

    public void clear() {
        this.entries.clear();
    }

    /**
     * HashMap.clone is shallow: the copy has its own map, but both share the same value objects.
     */
    public Bundle2 copy() {
        Bundle2 bundle2 = new Bundle2();
        bundle2.entries = (HashMap) this.entries.clone();
        return bundle2;
    }

    /**
     * Returns the live map, so changes made through it change this bundle.
     */
    public Map<String, Object> getMap() {
        return this.entries;
    }

    public Object get(String str) {
        return this.entries.get(str);
    }

    public void put(String str, Object obj) {
        this.entries.put(str, obj);
    }
}
