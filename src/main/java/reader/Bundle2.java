/*
 * A string-keyed bag of arbitrary objects that can be cleared, read, written and duplicated into
 * an independent map.
 */
package reader;

import java.util.HashMap;
import java.util.Map;

public class Bundle2 {
    private HashMap<String, Object> entries = new HashMap<>();

    public void clear() {
        this.entries.clear();
    }

    public Bundle2 copy() {
        Bundle2 copy = new Bundle2();
        // HashMap.clone copies the key/value table but not the values, so the copy's map can
        // change independently while any mutable values stay shared with this bundle.
        copy.entries = (HashMap) this.entries.clone();
        return copy;
    }

    /**
     * Returns the live backing map, not a copy: writes through it change this bundle directly.
     */
    public Map<String, Object> getMap() {
        return this.entries;
    }

    public Object get(String key) {
        return this.entries.get(key);
    }

    public void put(String key, Object value) {
        this.entries.put(key, value);
    }
}
