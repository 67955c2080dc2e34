package quavitia;

import android.content.Context;
import android.content.SharedPreferences;

import com.talbemex.dms.internal.SdkInitProvider;

/**
 * Keeps the current camera settings knowledge base, checked and saved in the "DMSDK" preferences so
 * that it outlives the process.
 */
public final class KbValidator {
    private static final String KEY = "CameraSettingsKB";
    private static String settings;
    private static boolean restored = false;

    private KbValidator() {
    }

    /**
     * True when the text is a knowledge base this SDK can read.
     */
    public static boolean isValid(String payload) {
        return KbConstants.parse(payload) != null;
    }

    /**
     * Keeps and saves a valid knowledge base; anything else, null included, is ignored.
     */
    public static synchronized void load(String payload) {
        if (isValid(payload)) {
            settings = payload;
            restored = true;
            preferences().edit().putString(KEY, payload).apply();
        }
    }

    /**
     * True once a valid knowledge base is held, loaded now or saved earlier.
     */
    public static synchronized boolean isReady() {
        return getSettings() != null;
    }

    /**
     * @return the knowledge base text, or null when none is held
     */
    public static synchronized String getSettings() {
        if (!restored) {
            restored = true;
            String saved = preferences().getString(KEY, null);
            if (isValid(saved)) {
                settings = saved;
            }
        }
        return settings;
    }

    private static SharedPreferences preferences() {
        return SdkInitProvider.getAppContext().getSharedPreferences("DMSDK", Context.MODE_PRIVATE);
    }
}
