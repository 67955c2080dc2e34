/*
 * A lazily created process-wide singleton that turns reader parameters into SDK settings and
 * pushes them to the knowledge-base manager, metrics reporter and decoder. Readers call apply
 * through ReaderCore.reconfigure, which reloads ScanSettings and then reconfigures each service
 * from the freshly loaded values. Camera queries go to the knowledge-base manager, and
 * errorMessage maps reader error codes to localized strings from the app context.
 */
package reader;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.talbemex.dms.R;
import com.talbemex.dms.internal.SdkInitProvider;
import decoder.Decoder2;
import logging.SdkLog;
import sdk.metrics.MetricsReporter;
import sdk.settings.KbManager;
import settings.ScanSettings;

public class DmsManager {
    private static DmsManager instance = null;
    /**
     * Log sink that writes each message to the Android log at info level under the tag "DMSDK".
     */
    public static final SdkLog.Sink logger = new SdkLog.Sink() {
        @Override // logging.SdkLog.Sink
        public void log(String str) {
            Log.i("DMSDK", str);
        }
    };
    private final ScanSettings settings;

    /**
     * Private so instances come only from getInstance; it also obtains the KbManager and
     * MetricsReporter singletons, discarding the returned references.
     */
    private DmsManager() {
        this.settings = new ScanSettings();
        KbManager.getInstance();
        MetricsReporter.getInstance();
    }

    /**
     * loadFrom must run first: every following line reads from the settings it fills, so
     * reordering would push the previous configuration to the services.
     */
    void apply(ParamMap paramMap) {
        this.settings.loadFrom(paramMap);
        // The knowledge-base manager gets both a JSON string and a resolution, so both must be
        // loaded before this call.
        KbManager.getInstance().configure(this.settings.getQuaviTiaJson(), this.settings.getResolution());
        // The setting is stored as a "disabled" flag, hence the negation: disabled true means
        // usage reporting off.
        MetricsReporter.getInstance().setUsageEnabled(!this.settings.isUsageReportingDisabled());
        Decoder2.getInstance().setProfiling(this.settings.isProfilingEnabled());
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static DmsManager getInstance() {
        if (instance == null) {
            instance = new DmsManager();
        }
        return instance;
    }

    /**
     * Returns whatever the knowledge-base manager makes of the given default; the result depends
     * on the state left by the last apply.
     */
    public Object getValue(int cameraId, Object defaultValue) {
        return KbManager.getInstance().adjustParameters(defaultValue);
    }

    public Point getPreviewSize(int cameraId) {
        return KbManager.getInstance().getPreviewSize();
    }

    /**
     * Each listed code maps to its own string resource; the app context must be available from
     * SdkInitProvider when this runs.
     */
    public static String errorMessage(ReaderCore.ErrorCode errorCode) {
        String string;
        Context context = SdkInitProvider.getAppContext();
        switch (errorCode) {
            case None:
                string = context.getString(R.string.error_success);
                break;
            case Error_No_Valid_Symbology:
                string = context.getString(R.string.error_dms_reader_no_valid_symbology);
                break;
            case Error_Invalid_License_Key:
                string = context.getString(R.string.error_dms_invalid_key);
                break;
            case Error_Not_Initialized:
                string = context.getString(R.string.error_dms_reader_not_initialized);
                break;
            case Error_Invalid_Reader_Option:
                string = context.getString(R.string.error_dms_reader_invalid_option);
                break;
            case Error_Missing_Module:
                string = context.getString(R.string.error_dms_reader_missing_module);
                break;
            case Error_Allocation_Failed:
                string = context.getString(R.string.error_dms_reader_image_alloc_failed);
                break;
            case Error_Unsupported_Audio_Format:
                string = context.getString(R.string.error_dms_reader_audio_unsupported_audio_config);
                break;
            case Error_Invalid_Symbology:
                string = context.getString(R.string.error_dms_reader_invalid_symbology);
                break;
            case Error_Unsupported_Read_Type:
                string = context.getString(R.string.error_dms_reader_image_unsupported_read_type);
                break;
            case Error_Invalid_Image_Region:
                string = context.getString(R.string.error_dms_reader_invalid_image_region);
                break;
            case Error_Unsupported_Bitmap_Format:
                string = context.getString(R.string.error_dms_reader_image_unsupported_bitmap_format);
                break;
            // Error_Internal and any code not listed above fall through to the generic
            // internal-error message.
            default:
                string = context.getString(R.string.error_dms_reader_internal);
                break;
        }
        return string;
    }
}
