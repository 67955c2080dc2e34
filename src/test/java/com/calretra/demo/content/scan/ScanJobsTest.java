package com.calretra.demo.content.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calretra.base.R;
import com.calretra.demo.AppStart;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.content.ContentActivity;
import com.calretra.demo.content.category.CategoryFragment;
import com.calretra.demo.content.externalurl.ExternalUrlFragment;
import com.calretra.demo.content.product.ProductFragment;
import com.calretra.sdk.resolver.ScanResultProcessorProvider;
import com.calretra.sdk.resolver.barcode.Barcode1dResolver;
import com.calretra.sdk.scan.ReaderError;
import com.calretra.sdk.scan.ReaderException;
import com.calretra.sdk.scan.audio.AudioScanManagerListener;
import com.calretra.sdk.scan.audio.AudioScanManagerProvider;
import com.calretra.sdk.scan.video.CameraError;
import com.calretra.sdk.scan.video.VideoScanManagerListener;
import com.calretra.sdk.scan.video.VideoScanManagerProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.talbemex.capture.camera.CameraFrame;
import com.talbemex.capture.camera.CameraHelper;
import com.talbemex.capture.camera.FrameFormat;
import com.talbemex.capture.camera.ImagePlane;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.audio.AudioCaptureReader;
import app.frame.VideoCaptureReader;
import reader.ParamMap;
import reader.ReaderCore;
import reader.ReaderCore.ImageSymbology;
import reader.ReaderListener;
import reader.ResultList;
import scan.core.ScanReaderBase;
import sdk.settings.KbManager;
import stubs.scanservices.ScanServices;
import symbology.Barcode;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Scanning jobs E1-E3 and E5's camera settings. The licence check refuses every key, so the readers the app builds
 * stop there (E1); the other tests begin behind it, with the readers built as the builders would build them for a
 * valid key, fed a camera frame that holds a code made by ZXing.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest extends AppStart {

    private static final String PRODUCT_CODE = "4006381333931";
    private static final String CATEGORY_CODE = "9780201379624";
    private static ScanServices services;

    @BeforeClass
    public static void startScanServices() throws Exception {
        services = new ScanServices();
        services.start(0);
        System.setProperty("calretra.kb.url", services.url());
        System.setProperty("calretra.metrics.url", services.url());
    }

    @AfterClass
    public static void stopScanServices() {
        services.stop();
    }

    /**
     * The scan result processor is process-wide: the barcode resolvers that earlier runs' sessions added (on their
     * stand-ins) go, as they would with their process. The speaker plays any sound it is given (the scan result's ding).
     */
    @Before
    public void newProcess() {
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo());
        ScanResultProcessorProvider.getScanResultProcessor().getResolvers().removeIf(r -> r instanceof Barcode1dResolver);
    }

    /**
     * E1: the scan tab shows the camera panel without permissions and asks for the camera, then the microphone, each
     * declared in the manifest; once both are granted it starts the readers,
     * which stop at the licence refusal; torch and scan on demand answer, the waveform shows.
     */
    @Test
    public void scanTabAsksForPermissionsThenStopsAtTheLicenceRefusal() throws Exception {
        ContentActivity app = loggedInUser("scan@example.com");
        DependencyProvider.getInstance().appDataProvider().getUserProvider().setScanOnDemand(true);
        ((BottomNavigationView) app.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_scan);
        await(() -> app.getCurrentFragment() instanceof ScanFragment);
        assertEquals(app.getString(R.string.camera_permission_message), panelText(app.getCurrentFragment()));

        List<String> refusals = Collections.synchronizedList(new ArrayList<>());
        VideoScanManagerListener video = new VideoListener(refusals);
        AudioScanManagerListener audio = new AudioListener(refusals);
        VideoScanManagerProvider.getVideoScanManager().addVideoScanManagerListener(video);
        AudioScanManagerProvider.getAudioScanManager().addAudioScanManagerListener(audio);
        try {
            Fragment asked = app.getCurrentFragment();
            List<String> declared = Arrays.asList(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
                await(() -> shadowOf(app).getLastRequestedPermission() != null
                        && Arrays.asList(shadowOf(app).getLastRequestedPermission().requestedPermissions).contains(permission));
                assertTrue(permission + " is declared", declared.contains(permission));
                shadowOf(app.getApplication()).grantPermissions(permission);
                app.onRequestPermissionsResult(shadowOf(app).getLastRequestedPermission().requestCode,
                        new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
            }
            await(() -> app.getCurrentFragment() instanceof ScanFragment && app.getCurrentFragment() != asked);
            String refused = app.getString(com.talbemex.dms.R.string.error_dms_invalid_key);
            await(() -> refusals.contains("video " + refused) && refusals.contains("audio " + refused));
        } finally {
            VideoScanManagerProvider.getVideoScanManager().removeVideoScanManagerListener(video);
            AudioScanManagerProvider.getAudioScanManager().removeAudioScanManagerListener(audio);
        }
        View scan = app.getCurrentFragment().requireView();
        assertNull(panelText(app.getCurrentFragment()));
        assertEquals(View.VISIBLE, scan.findViewById(R.id.scan_mic_surface_view).getVisibility());

        ImageButton torch = scan.findViewById(R.id.scan_torch);
        torch.performClick();
        assertTrue(torch.isSelected());

        ImageView onDemand = scan.findViewById(R.id.scan_on_demand);
        assertEquals(View.VISIBLE, onDemand.getVisibility());
        onDemand.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertNotNull(onDemand.getColorFilter());
        onDemand.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertNull(onDemand.getColorFilter());
    }

    /**
     * E2: a frame holding a Code 128 code goes through VideoCaptureReader and the barcode reader to the reader's
     * listener; a second frame with the same code is not reported again; audio through AudioCaptureReader finds
     * nothing.
     */
    @Test
    public void frameCodeReachesTheListenerOnceAndAudioFindsNothing() throws Exception {
        launch();
        List<String> read = Collections.synchronizedList(new ArrayList<>());
        ReaderListener listener = new ReaderListener() {
            @Override
            public void onError(ReaderCore.ErrorCode err, ReaderCore.InputType resultType) {
                read.add("error " + err);
            }

            @Override
            public void onReaderResult(ResultList results, ReaderCore.InputType resultType) {
                for (Barcode barcode : results.getResults()) {
                    read.add(resultType + " " + barcode.getData());
                }
            }
        };
        VideoCaptureReader video = videoReaderBehindTheLicence(listener);
        video.onFrame(frame("SHELF-42", BarcodeFormat.CODE_128));
        video.onFrame(frame("SHELF-42", BarcodeFormat.CODE_128));
        video.reset();

        Constructor<AudioCaptureReader> behind = AudioCaptureReader.class.getDeclaredConstructor(int.class,
                ParamMap.class, ReaderListener.class);
        behind.setAccessible(true);
        AudioCaptureReader audio = behind.newInstance(ReaderCore.combine(ReaderCore.AudioSymbology.Audio_Talbemex),
                new ParamMap(), listener);
        ByteBuffer tone = ByteBuffer.allocate(32000); // one second of a 1 kHz tone, 16 kHz mono 16-bit
        for (int i = 0; i < 16000; i++) {
            tone.putShort((short) (8000 * Math.sin(2 * Math.PI * 1000 * i / 16000.0)));
        }
        audio.feedBuffer(tone);
        Thread.sleep(500);
        audio.reset();

        assertEquals(Collections.singletonList(ReaderCore.InputType.Image + " Barcode.CODE128.1.0.SHELF-42"), read);
    }

    /**
     * E3: a code read by the app's video scan manager is looked up through Barcode1dResolver on the platform stand-in;
     * the scan screen opens the product its trigger URL resolves to.
     */
    @Test
    public void scannedProductCodeOpensTheProductScreen() throws Exception {
        ContentActivity app = onTheScanTab("codes@example.com");
        VideoCaptureReader reader = videoReaderBehindTheLicence(theAppsReaderListener());

        reader.onFrame(frame(PRODUCT_CODE, BarcodeFormat.EAN_13));
        await(() -> app.getCurrentFragment() instanceof ProductFragment
                && shows(app.getCurrentFragment().requireView(), "Longjing Dragon Well 100 g"));
        reader.reset();
    }

    /** E3: the scan screen opens the category screen of a scanned category code. */
    @Test
    public void scannedCategoryCodeOpensTheCategoryScreen() throws Exception {
        ContentActivity app = onTheScanTab("category@example.com");
        VideoCaptureReader reader = videoReaderBehindTheLicence(theAppsReaderListener());

        reader.onFrame(frame(CATEGORY_CODE, BarcodeFormat.EAN_13));
        await(() -> app.getCurrentFragment() instanceof CategoryFragment);
        reader.reset();
    }

    /** E3 not found: a code the platform has no trigger for shows the bad-scan message and stays on the scan tab. */
    @Test
    public void unknownCodeShowsTheBadScanMessage() throws Exception {
        ContentActivity app = onTheScanTab("unknown@example.com");
        VideoCaptureReader reader = videoReaderBehindTheLicence(theAppsReaderListener());

        reader.onFrame(frame("5901234123457", BarcodeFormat.EAN_13));
        await(() -> shows(app.getWindow().getDecorView(), app.getString(R.string.bad_partner_or_url_scan)));
        assertTrue(app.getCurrentFragment() instanceof ScanFragment);
        reader.reset();
    }

    /**
     * E3 URLs: a QR code with a web address that no resolver takes opens it in the in-app browser, a PDF through the
     * viewer URL (G5); one with an address that is no web URL goes to another app.
     */
    @Test
    public void qrCodeUrlsOpenInTheAppOrInAnotherApp() throws Exception {
        ContentActivity app = onTheScanTab("links@example.com");
        VideoCaptureReader reader = videoReaderBehindTheLicence(theAppsReaderListener());

        String pdf = "https://www.vendor.example/guide.pdf";
        reader.onFrame(frame(pdf, BarcodeFormat.QR_CODE));
        await(() -> app.getCurrentFragment() instanceof ExternalUrlFragment);
        WebView web = app.getCurrentFragment().requireView().findViewById(R.id.webview);
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=https%3A%2F%2Fwww.vendor.example%2Fguide.pdf",
                shadowOf(web).getLastLoadedUrl());

        ((BottomNavigationView) app.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_scan);
        await(() -> app.getCurrentFragment() instanceof ScanFragment && app.getCurrentFragment().isResumed());
        reader.onFrame(frame("market://details?id=com.example.shop", BarcodeFormat.QR_CODE));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.shop", view.getDataString());
        reader.reset();
    }

    /** E4: a store's QR link registers its id with the app, once. */
    @Test
    public void storeCodeRegistersTheStore() throws Exception {
        ContentActivity app = onTheScanTab("store@example.com");
        VideoCaptureReader reader = videoReaderBehindTheLicence(theAppsReaderListener());

        reader.onFrame(frame("https://calretra.app.link/store?affid=301", BarcodeFormat.QR_CODE));
        await(() -> "301".equals(DependencyProvider.getInstance().appDataProvider().getAffiliateProvider().getResolveStoreId()));

        reader.start();
        reader.onFrame(frame("https://calretra.app.link/store?affid=302", BarcodeFormat.QR_CODE));
        await(() -> app.getString(R.string.affiliate_id_already_set).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("301", DependencyProvider.getInstance().appDataProvider().getAffiliateProvider().getResolveStoreId());
        reader.reset();
    }

    /** E5: building a reader configures the camera settings, downloaded from the settings service for this device. */
    @Test
    public void cameraSettingsComeFromTheSettingsService() throws Exception {
        launch();
        services.putDeviceSetting(Build.MODEL, "previewSize", "800x600");
        VideoCaptureReader reader = videoReaderBehindTheLicence(new ReaderListener() {
            @Override
            public void onError(ReaderCore.ErrorCode err, ReaderCore.InputType resultType) {
            }

            @Override
            public void onReaderResult(ResultList results, ReaderCore.InputType resultType) {
            }
        });
        await(() -> services.downloads() > 0 && new Point(800, 600).equals(KbManager.getInstance().getPreviewSize()));
        reader.reset();
    }

    /** Logged in, camera and microphone granted, on the scan tab. */
    private static ContentActivity onTheScanTab(String email) throws Exception {
        ContentActivity app = loggedInUser(email);
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ((BottomNavigationView) app.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_scan);
        await(() -> app.getCurrentFragment() instanceof ScanFragment && app.getCurrentFragment().isResumed());
        return app;
    }

    /**
     * The reader that CameraVideoScanManager's builder makes for barcodes once the key is valid; the licence check
     * refuses every key, so the test builds it past that check.
     */
    private static VideoCaptureReader videoReaderBehindTheLicence(ReaderListener listener) throws Exception {
        ParamMap params = new ParamMap();
        params.put("OptionEntry4", "1");
        Constructor<VideoCaptureReader> behind = VideoCaptureReader.class.getDeclaredConstructor(int.class,
                ReaderCore.ScanMode.class, boolean.class, ParamMap.class, ReaderListener.class, CameraHelper.class);
        behind.setAccessible(true);
        return behind.newInstance(ReaderCore.combine(ImageSymbology.Image_1D_EAN13, ImageSymbology.Image_1D_Code128,
                ImageSymbology.Image_QRCode), ReaderCore.ScanMode.defaultMode, true, params, listener, null);
    }

    /** The listener the app's video scan manager gives its readers: their payloads go to the result processor. */
    private static ReaderListener theAppsReaderListener() throws Exception {
        Field listener = ScanReaderBase.class.getDeclaredField("listener");
        listener.setAccessible(true);
        return (ReaderListener) listener.get(VideoScanManagerProvider.getVideoScanManager());
    }

    /** A 640x480 YUV frame, white, with the code drawn in it. */
    private static CameraFrame frame(String text, BarcodeFormat format) throws Exception {
        int width = 640;
        int height = 480;
        boolean qr = format == BarcodeFormat.QR_CODE;
        BitMatrix code = new MultiFormatWriter().encode(text, format, qr ? 300 : 400, qr ? 300 : 160);
        ByteBuffer luminance = ByteBuffer.allocateDirect(width * height * 3 / 2);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - 120;
                int cy = y - 90;
                boolean black = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                luminance.put(y * width + x, (byte) (black ? 0 : 255));
            }
        }
        return new CameraFrame(new ImagePlane[]{new ImagePlane(luminance, 1, width)}, width, height, width,
                FrameFormat.YUV420, false);
    }

    /** The message of the permission panel the scan screen shows, or null without one. */
    private static String panelText(Fragment scan) {
        ViewGroup panels = scan.requireView().findViewById(R.id.fragment_dialog_frame);
        if (panels.getChildCount() == 0) {
            return null;
        }
        assertNotNull(panels.findViewById(R.id.go_to_settings_button));
        return ((TextView) ((ViewGroup) panels.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }

    private static final class VideoListener implements VideoScanManagerListener {
        private final List<String> refusals;

        VideoListener(List<String> refusals) {
            this.refusals = refusals;
        }

        @Override
        public void onCameraAvailable() {
        }

        @Override
        public void onReaderError(@NonNull ReaderError readerError) {
        }

        @Override
        public void onReaderResult(int newPayloadsSize) {
        }

        @Override
        public void onReaderException(@NonNull ReaderException readerException) {
            refusals.add("video " + readerException.getMessage());
        }

        @Override
        public void onCameraError(@NonNull CameraError cameraError) {
        }
    }

    private static final class AudioListener implements AudioScanManagerListener {
        private final List<String> refusals;

        AudioListener(List<String> refusals) {
            this.refusals = refusals;
        }

        @Override
        public void onReaderError(@NonNull ReaderError readerError) {
        }

        @Override
        public void onReaderResult(int newPayloadsSize) {
        }

        @Override
        public void onReaderException(@NonNull ReaderException readerException) {
            refusals.add("audio " + readerException.getMessage());
        }
    }
}
