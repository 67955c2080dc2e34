package app.compat;

import android.util.Log;

import com.talbemex.dms.internal.SdkInitProvider;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

/** CameraApiOverride
 *
 *      Holds a flag telling whether Camera1 should be forced instead of Camera2,
 *      based on an "override" file.  USAGE:
 *
 *      CameraApiOverride.init(executor).setForceCamera1(fc1);
 *
 */
public class CameraApiOverride {
    /**
     * Replaced on every init call, which also schedules a fresh file check.
     */
    private static CameraApiOverride instance;
    /**
     * Stays null until the background file check runs or setForceCamera1 is called.
     */
    private volatile Boolean forceCamera1Flag = null;

    /**
     * Returns true (force Camera1) while the flag has not yet been loaded.
     */
    public boolean isForceCamera1(){
        if (forceCamera1Flag != null)
            return forceCamera1Flag;
        Log.i("CameraApiOverride", "Camera: ***** Force Camera1 flag has not been loaded");
        return true;
    }

    public boolean isLoaded(){
        return (forceCamera1Flag != null);
    }

    /**
     * The flag is read on the executor, so it may still be unset when init returns.
     */
    private CameraApiOverride(final ExecutorService executor){
        //Check for the API override file on phone and set the flag
        Log.i("CameraApiOverride", "Camera: CameraApiOverride - starting thread to check file");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The file's presence alone is the setting; its contents are never read.
                File forceCamera1FileName = new File(SdkInitProvider.getAppContext().getFilesDir().getPath() + "/forceCamera1API");

                synchronized (CameraApiOverride.this) {
                    if (forceCamera1Flag == null)
                        forceCamera1Flag = forceCamera1FileName.exists();
                }
                Log.i("CameraApiOverride", "Camera: CameraApiOverride.thread - Force camera1: "
                        + forceCamera1Flag);
            }
        });
    }

    /**
     * Must run before get(), which throws otherwise.
     */
    public static CameraApiOverride init(final ExecutorService executor) {
        instance = new CameraApiOverride(executor);
        return instance;
    }

    public static CameraApiOverride get(){
        if(instance == null){
            throw new RuntimeException("CameraApiOverride used without init.");
        }
        return instance;
    }

    /**
     * The in-memory flag changes even if the file cannot be created, since IOException is ignored.
     */
    public void setForceCamera1(boolean forceCamera1) {
        synchronized (this) {
            forceCamera1Flag = forceCamera1;
        }
        File forceCamera1FileName = new File(SdkInitProvider.getAppContext().getFilesDir().getPath() + "/forceCamera1API");
        try {
            if (forceCamera1)
            {
                // Creating the file keeps Camera1 forced across restarts; deleting it clears that.
                forceCamera1FileName.setWritable(true);
                forceCamera1FileName.createNewFile();
            }
            else
            {
                forceCamera1FileName.delete();
            }
        } catch (IOException e) {
        }
    }
}
