package scan.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.calretra.sdk.scan.ReaderError;
import com.calretra.sdk.scan.ReaderException;
import com.calretra.sdk.scan.audio.AudioScanManagerListener;
import com.talbemex.dms.R;
import com.talbemex.dms.internal.SdkInitProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicrophoneAudioScanManagerTest {

    /** E2: the licence check stays in force; a key in the app's meta-data is refused and no reader is built. */
    @Test
    public void audioScanWithAnyLicenceKeyReportsTheInvalidKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers before the app starts; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(SdkInitProvider.class);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.talbemex.LicenseKey", "any-key");

        final List<String> errors = new ArrayList<>();
        MicrophoneAudioScanManager manager = new MicrophoneAudioScanManager(app, null, null);
        manager.addAudioScanManagerListener(new AudioScanManagerListener() {
            @Override
            public void onReaderError(@NonNull ReaderError readerError) {
                errors.add("error");
            }

            @Override
            public void onReaderResult(int newPayloadsSize) {
                errors.add("result");
            }

            @Override
            public void onReaderException(@NonNull ReaderException readerException) {
                errors.add(readerException.getMessage());
            }
        });
        manager.startAudioScan();

        List<String> expected = new ArrayList<>();
        expected.add(app.getString(R.string.error_dms_invalid_key));
        assertEquals(expected, errors);
    }
}
