/*
 * Runnable queued on KbManager's executor. When the validator is not ready or no cached settings
 * exist, it loads the bundled settings asset into KbValidator. It then refreshes the settings
 * database, marks the manager loaded, and decrements the pending-task count that scheduling
 * incremented.
 */
package sdk.settings;

import com.talbemex.dms.internal.SdkInitProvider;

import quavitia.KbValidator;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Loads initial camera settings from a local file
 */
class CameraSettingsLoader implements Runnable {
    final KbManager manager;

    CameraSettingsLoader(KbManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!KbValidator.isReady() || !KbManager.hasCachedSettings(manager)) {
            String payload = null;
            try {
                InputStream is = SdkInitProvider.getAppContext().getAssets().open("CameraSettingsKB_Android.json");
                InputStreamReader isr = new InputStreamReader(is, StandardCharsets.UTF_8);
                BufferedReader bufferedReader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line breaks, so the JSON arrives as one line, which does not
                // change its meaning.
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                bufferedReader.close();
                isr.close();
                is.close();
                payload = sb.toString();
            } catch (Exception e) {
                // A missing or unreadable asset leaves the payload null
            }
            KbValidator.load(payload);
        }
        // Refresh the settings database without a knowledge base
        manager.settingsDb.refresh(null);

        manager.loaded = true;
        // This decrement pairs with the increment in startInitialLoad or scheduleLoad. Without it,
        // isSettingsReady stays false.
        manager.pendingTasks.decrementAndGet();
    }
}
