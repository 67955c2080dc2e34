package sdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.talbemex.dms.internal.SdkInitProvider;

import quavitia.KbDownloadTask;

/**
 * Refreshes camera settings.
 */
class KbRefreshTask implements Runnable {
    final KbManager manager;

    KbRefreshTask(KbManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Another download is not started while one is in flight. The refresh below still runs.
        if (!manager.downloading) {
            // A download is considered only without a knowledge base, and at most once per 24
            // hours (86,400,000 ms). A stored time of 0 means never downloaded.
            if (manager.kbJson == null || manager.kbJson.isEmpty()) { // check if user has a knowledge base
                SharedPreferences prefs = SdkInitProvider.getAppContext().getSharedPreferences("DMSDK", Context.MODE_PRIVATE);
                long lastDownloaded = prefs.getLong("LastKbDownloadTime", 0);
                if (lastDownloaded == 0 || System.currentTimeMillis() - lastDownloaded > 24 * 3600 * 1000) {
                    manager.downloading = true;
                    // Queued on the same single-thread executor, so the download starts only after
                    // this task ends.
                    manager.executor.execute(new KbDownloadTask(manager.listener));
                }
            }
        }
        manager.settingsDb.refresh(manager.kbJson);
        manager.pendingTasks.decrementAndGet();
    }
}
