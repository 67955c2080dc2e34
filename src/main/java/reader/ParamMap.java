/*
 * A string-to-string option map with static readers that accept a null map and fall back to a
 * default, so callers need no null or parse checks.
 */
package reader;

import java.util.HashMap;
import java.util.Set;

public class ParamMap {
    private final HashMap<String, String> map = new HashMap<>();

    /**
     * Returns the default when the map is null, the key is absent, or the value does not parse:
     * "12" gives 12, while "12a" or " 12" give the default because Integer.parseInt neither trims
     * nor skips text.
     */
    public static int getInt(ParamMap paramMap, String key, int defaultValue) {
        String value;
        if (paramMap != null && (value = paramMap.get(key)) != null) {
            try {
                defaultValue = Integer.parseInt(value);
            } catch (NumberFormatException unused) {
            }
        }
        return defaultValue;
    }

    /**
     * Case-sensitive exact match; false for a null map or a missing key, even when expected is
     * null.
     */
    public static boolean equalsValue(ParamMap paramMap, String key, String expected) {
        String value;
        return paramMap != null && (value = paramMap.get(key)) != null && value.equals(expected);
    }

    /**
     * Returns the live key view of the map, so later put calls show up in a set already handed
     * out.
     */
    public Set<String> keys() {
        return this.map.keySet();
    }

    public static String getString(ParamMap paramMap, String key, String defaultValue) {
        String value;
        return (paramMap == null || (value = paramMap.get(key)) == null) ? defaultValue : value;
    }

    public String get(String key) {
        return this.map.get(key);
    }

    /**
     * A key stored with a null value counts as absent here, since only a non-null lookup result is
     * checked.
     */
    public static boolean contains(ParamMap paramMap, String key) {
        return paramMap != null && paramMap.get(key) != null;
    }

    public void put(String key, String value) {
        this.map.put(key, value);
    }
}
