/*
 * Fetches a camera settings KB as text over HTTP GET, checks it with KbValidator, and reports the
 * outcome to the callback. The callback gets onDownloaded with the text when the KB is valid, and
 * onDone otherwise. Failures in the download or in the callback are logged and never escape run.
 * The download holds a per-instance lock, so only runs of the same task object are serialized.
 */
package quavitia;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import sdk.settings.KbManager;

public class KbDownloadTask implements Runnable {

    private final Object lock = new Object();

    private final KbManager.KbCallback callback;

    public KbDownloadTask(final KbManager.KbCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Log.i("KBDownload", "Camera: Starting a KB download");

        // Stays null if any download step fails, and that null then goes to the validity check.
        String kbFileText = null;

        // Start a download of the KB with a lock
        synchronized (lock) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                // -Dcalretra.kb.url points the download at another host (scheme and host, e.g. on this machine).
                URL url = new URL(System.getProperty("calretra.kb.url", "https://kb.example") + "/quavitia/CameraSettingsKB_Android.json");
                connection = (HttpURLConnection)url.openConnection();
                connection.setRequestMethod("GET");
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                StringBuilder kbBuilder = new StringBuilder();
                String nextLine;
                while ((nextLine = reader.readLine()) != null) {
                    // Lines are appended without separators, so the file's line breaks are
                    // dropped: "{\n}" becomes "{}".
                    kbBuilder.append(nextLine);
                }
                // The reader is closed again in finally; a repeat close of a closed BufferedReader
                // has no effect.
                reader.close();
                kbFileText = kbBuilder.toString();
            } catch (Exception e) {
                Log.e("KBDownload", "Camera: Caught exception while downloading KB.", e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        // Runs after the lock is released, so validation and the callback do not hold it.
        if (KbValidator.isValid(kbFileText)) {
            Log.i("KBDownload", "Camera: Valid KB downloaded & saved");

            // A null callback is allowed; the result is then only logged.
            if (callback != null) {
                try {
                    callback.onDownloaded(kbFileText);
                } catch (Exception e) {
                    Log.e("KBDownload", "Camera: Caught exception while delivering KBDownload callback.", e);
                }
            }
        } else {
            Log.i("KBDownload", "Camera: Error downloading or parsing KB. File not saved.");
            if (callback != null) {
                try {
                    callback.onDone();
                } catch (Exception e) {
                    Log.e("KBDownload", "Camera: Caught exception while delivering KBDownload callback.", e);
                }
            }
        }
    }
}
