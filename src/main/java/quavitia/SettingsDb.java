package quavitia;

import android.graphics.Point;
import android.hardware.Camera;

/**
 * Camera settings of this device, taken from the knowledge base KbValidator holds. Without a
 * knowledge base, or without an entry for this device, the defaults apply.
 */
public class SettingsDb {
    private static final Point NORMAL_SIZE = new Point(1280, 720);
    private static final Point HIGH_SIZE = new Point(1920, 1080);

    private Callback resolution = CameraConfig.Resolution.NormalResolution;
    private ParsedResult knowledgeBase;
    private ResultEntry entry;
    private volatile boolean ready = false;

    /**
     * The configuration the settings are picked for.
     */
    public interface Callback {
        boolean isHighResolution();
    }

    /**
     * A null configuration keeps the previous one.
     */
    public synchronized void setResolution(Callback resolution) {
        if (resolution != null) {
            this.resolution = resolution;
        }
    }

    /**
     * Takes a knowledge base given by the app or downloaded (kept when valid), then selects this
     * device's entry from the one held. Null only selects again.
     */
    public synchronized void refresh(String payload) {
        if (payload != null) {
            KbValidator.load(payload);
        }
        this.knowledgeBase = KbConstants.parse(KbValidator.getSettings());
        this.entry = KbConstants.select(this.knowledgeBase);
        this.ready = true;
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * @return the version of the knowledge base in use, or null without one
     */
    public synchronized String getVersion() {
        return this.knowledgeBase == null ? null : this.knowledgeBase.getVersion();
    }

    /**
     * The preview size for the configured resolution ("previewSize" or "previewSizeHigh", as
     * "WIDTHxHEIGHT"); rotated swaps width and height.
     */
    public synchronized Point getPreviewSize(boolean rotated) {
        boolean high = this.resolution.isHighResolution();
        Point size = parseSize(value(high ? "previewSizeHigh" : "previewSize"));
        if (size == null) {
            size = high ? HIGH_SIZE : NORMAL_SIZE;
        }
        return rotated ? new Point(size.y, size.x) : new Point(size.x, size.y);
    }

    /**
     * Sets this device's "parameters" ("key=value;key=value") on the Camera1 parameters.
     */
    public synchronized Camera.Parameters adjust(Camera.Parameters parameters) {
        String settings = value("parameters");
        if (settings != null) {
            for (String pair : settings.split(";")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2 && !keyValue[0].trim().isEmpty()) {
                    parameters.set(keyValue[0].trim(), keyValue[1].trim());
                }
            }
        }
        return parameters;
    }

    /**
     * This device's Camera2 settings ("camera2"), or the given default.
     */
    public synchronized String resolve(String defaultValue) {
        String settings = value("camera2");
        return settings != null ? settings : defaultValue;
    }

    private String value(String label) {
        return this.entry == null ? null : this.entry.find(label);
    }

    private static Point parseSize(String size) {
        if (size == null) {
            return null;
        }
        String[] parts = size.toLowerCase().split("x");
        try {
            return parts.length == 2 ? new Point(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
