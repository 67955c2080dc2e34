/*
 * A parameter map that adds a second, byte-array-valued store next to the inherited string
 * entries, and reports the keys of both stores together.
 */
package reader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class BinaryParamMap extends ParamMap {
    /**
     * Binary values, kept apart from the inherited string map, so get() on the base class never
     * sees them.
     */
    private final HashMap<String, byte[]> binaries = new HashMap<>();

    @Override // reader.ParamMap
    public Set<String> keys() {
        // Builds a new set as the union of both key sets, so a key held in both stores appears
        // once and changes to the result leave neither map altered.
        HashSet hashSet = new HashSet(super.keys());
        hashSet.addAll(this.binaries.keySet());
        return hashSet;
    }

    /**
     * Looks only in the binary store; returns null for an absent key or a key held only as a
     * string.
     */
    public byte[] getBytes(String str) {
        return this.binaries.get(str);
    }
}
