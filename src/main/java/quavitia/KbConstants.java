package quavitia;

import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads camera settings knowledge bases: {"version": "1.0", "label": "...", "devices": [{"device":
 * "Manufacturer Model", "settings": {"previewSize": "1280x720", ...}}, ...]}. Devices are tried in
 * file order; a device pattern starting with "//" is a comment.
 */
public final class KbConstants {
    /**
     * Format revision of the knowledge base files this SDK reads.
     */
    public static final int FORMAT_VERSION = 1;

    private KbConstants() {
    }

    /**
     * @return the parsed knowledge base, or null when the text is null or not a knowledge base
     */
    public static ParsedResult parse(String payload) {
        if (payload == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(payload);
            JSONArray devices = json.getJSONArray("devices");
            List<ResultEntry> items = new ArrayList<>();
            for (int i = 0; i < devices.length(); i++) {
                JSONObject device = devices.getJSONObject(i);
                JSONObject settings = device.getJSONObject("settings");
                List<ParsedItem> values = new ArrayList<>();
                Iterator<String> keys = settings.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    ParsedItem item = new ParsedItem();
                    item.setLabel(key);
                    item.setTarget(new ParsedTarget(settings.getString(key)));
                    values.add(item);
                }
                items.add(new ResultEntry(device.getString("device"), values));
            }
            ParsedResult result = new ParsedResult();
            result.setVersion(json.getString("version"));
            result.setLabel(json.optString("label", ""));
            result.setItems(items);
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Parses the knowledge base and selects the entry of this device.
     *
     * @return the knowledge base, or null when it does not parse or has no entry for this device
     */
    public static ParsedResult lookup(String payload) {
        ParsedResult result = parse(payload);
        ResultEntry entry = select(result);
        if (entry == null) {
            return null;
        }
        result.setSelected(entry);
        return result;
    }

    /**
     * The first entry whose device pattern is part of "manufacturer model" of this device.
     */
    static ResultEntry select(ParsedResult result) {
        if (result == null) {
            return null;
        }
        StringMatcher matcher = new StringMatcher(Build.MANUFACTURER + " " + Build.MODEL);
        for (ResultEntry entry : result.getItems()) {
            if (matcher.containsText(entry.getDevice())) {
                return entry;
            }
        }
        return null;
    }
}
