/*
 * Singleton that manages camera settings on one worker thread. Construction queues an initial
 * CameraSettingsLoader. configure stores the caller's knowledge base JSON and queues a load (if
 * nothing is loaded yet) and a refresh. Each task increments pendingTasks before it is queued and
 * decrements it when finished, so readiness waits for all queued work. Downloads report back
 * through listener, which records the download time and refreshes the settings when the version
 * differs.
 */
package sdk.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.hardware.Camera;

import app.compat.CameraApiOverride;
import quavitia.KbConstants;
import quavitia.KbValidator;
import quavitia.ParsedResult;
import quavitia.SettingsDb;
import com.talbemex.dms.internal.SdkInitProvider;
import version.KbVersion;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class KbManager {
    // Configuration
    boolean loaded = false;
    String kbJson = null;

    /**
     * Volatile because it is set by KbRefreshTask and cleared through listener callbacks.
     */
    volatile boolean downloading = false;
    final AtomicInteger pendingTasks = new AtomicInteger(0);
    final KbCallback listener = new KbCallback() {
        @Override
        public void onDownloaded(String payload) {
            // The time is saved even if the payload fails to parse, so the next attempt still
            // waits 24 hours.
            SharedPreferences prefs = SdkInitProvider.getAppContext().getSharedPreferences("DMSDK", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("LastKbDownloadTime", System.currentTimeMillis());
            editor.apply();

            // Compare downloaded knowledge base versions with current version.
            // If different, save the downloaded knowledge base.
            ParsedResult result = KbConstants.parse(payload);
            if (result != null) {
                String downloadedVersionString = result.getVersion();
                String currentVersionString = settingsDb.getVersion();
                KbVersion downloadedVersion = new KbVersion(downloadedVersionString);
                KbVersion currentVersion = new KbVersion(currentVersionString);

                // Any difference, older or newer, replaces the settings. For example, a downloaded
                // "2.1" against a current "2.3" still triggers a refresh.
                if (currentVersion.compareTo(downloadedVersion) != 0) {
                    settingsDb.refresh(payload);
                }
            }
            // done!
            downloading = false;
        }

        @Override
        public void onDone() {
            downloading = false;
        }
    };

    final SettingsDb settingsDb = new SettingsDb();
    final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The executor is shared with CameraApiOverride, and the initial load is queued before
     * getInstance returns.
     */
    private KbManager() {
        CameraApiOverride.init(executor);
        startInitialLoad();
    }

    private static KbManager instance;

    /**
     * Gets the singleton instance of this class
     */
    public static KbManager getInstance() {
        if (instance == null) {
            instance = new KbManager();
        }
        return instance;
    }

    /**
     * Gets the worker thread executor used by the camera subsystem
     */
    public ExecutorService getExecutor() {
        return executor;
    }

    public interface KbCallback {
        void onDownloaded(String payload);

        void onDone();
    }

    /**
     * Call this method whenever a new session is created to set the new configuration for the
     * camera subsystem.
     */
    public void configure(String kbJson, SettingsDb.Callback resolution) {
        // kbJson is set on the caller's thread and read later by the refresh task. The runnable
        // runs after earlier queued work, and the load it schedules is queued before the refresh,
        // so the refresh runs after it.
        this.kbJson = kbJson;
        settingsDb.setResolution(resolution);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    scheduleLoad(KbManager.this);
                }
                scheduleRefresh(KbManager.this);
            }
        });
    }

    /**
     * Gets the best Camera preview resolution
     */
    public Point getPreviewSize() {
        return settingsDb.getPreviewSize(false);
    }

    /**
     * Camera.Parameters are adjusted and strings are resolved. Any other object is returned
     * unchanged.
     */
    public Object adjustParameters(Object param) {
        if (param instanceof Camera.Parameters) {
            return settingsDb.adjust((Camera.Parameters) param);
        } else if (param instanceof String) {
            return settingsDb.resolve((String) param);
        } else {
            return param;
        }
    }

    /**
     * Checks whether the settings manager has done its first initialization, and optimal camera
     * settings loaded from the cloud or loaded from a local file.
     */
    public boolean isSettingsReady() {
        pendingTasks.get();
        settingsDb.isReady();
        // Ready only when no queued loader or refresh is still outstanding and the database itself
        // reports ready.
        return pendingTasks.get() == 0 && settingsDb.isReady();
    }

    private void startInitialLoad() {
        pendingTasks.incrementAndGet();
        executor.execute(new CameraSettingsLoader(this));
    }

    static void scheduleLoad(KbManager instance) {
        instance.pendingTasks.incrementAndGet();
        instance.executor.execute(new CameraSettingsLoader(instance));
    }

    /**
     * True when the validator's stored settings can be looked up. When false, CameraSettingsLoader
     * falls back to the bundled asset.
     */
    static boolean hasCachedSettings(KbManager instance) {
        String payload = KbValidator.getSettings();
        ParsedResult result = KbConstants.lookup(payload);
        return result != null;
    }

    static void scheduleRefresh(KbManager instance) {
        instance.pendingTasks.incrementAndGet();
        instance.executor.execute(new KbRefreshTask(instance));
    }
}
