/*
 * Connects a camera helper and a video capture reader to registered listeners. startCamera opens
 * the camera only when camera permission is granted; otherwise it marks the request pending, and a
 * later startCamera builds the camera and resumes the scan view's surface. buildImageReader turns
 * the chosen symbologies and the inverted-read interval into reader flags and parameters,
 * replacing any existing reader. It hands the reader the base listener, whose results and errors
 * come back through notifyResult and notifyError. Torch state and camera errors are relayed
 * through the same listener list.
 */
package scan.video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.talbemex.capture.camera.CameraAvailableListener;
import com.talbemex.capture.camera.CameraHelper;
import com.talbemex.capture.camera.ErrorListener;
import com.talbemex.capture.camera.Camera2Wrapper;
import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.resolver.ScanResultProcessor;
import com.calretra.sdk.scan.ReaderError;
import com.calretra.sdk.scan.video.ImageScanSymbology;
import com.calretra.sdk.scan.video.VideoScanManager;
import com.calretra.sdk.scan.video.VideoScanManagerListener;
import com.calretra.sdk.views.CalretraScanView;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import app.frame.VideoCaptureReader;
import license.License2;
import reader.ParamMap;
import reader.ReaderCore;
import reader.ReaderCore.ImageSymbology;
import reader.ReaderException;
import scan.core.ScanReaderBase;

public class CameraVideoScanManager extends ScanReaderBase implements VideoScanManager {

    private final String TAG = "VSM";

    private CameraHelper cameraCapture;
    private VideoCaptureReader imageReader;

    private CalretraScanView scanView;
    private EnumSet<ImageScanSymbology> symbologies = ImageScanSymbology.ALL;
    private boolean cameraStarted = false;
    private boolean torchAvailable = false;
    private boolean torchOn = false;
    /**
     * Set when openCamera finds no camera permission, and cleared by the next openCamera that has
     * it, after the scan view's surface is resumed.
     */
    private boolean cameraPermissionPending = false;

    /**
     * Sent as the InvertedReadInterval parameter and read only when a reader is built.
     */
    private int invertedInterval = 2;

    /**
     * Notified in registration order. Adding the same listener twice makes it receive each event
     * twice, and remove drops one occurrence.
     */
    private final List<VideoScanManagerListener> listeners = new ArrayList<>();

    private final ErrorListener cameraCallback = new ErrorListener() {

        @Override
        public void onError(final CameraHelper.CameraError2 cameraError) {
            for (VideoScanManagerListener listener : listeners) {

                // Each listener gets its own mapped value, and an error name with no match arrives
                // as CameraError.None.
                listener.onCameraError(CameraErrorMapper.toCameraError(cameraError));
            }
        }
    };

    public CameraVideoScanManager(Context context, License2 session, ScanResultProcessor resultProcessor) {
        super(context, session, resultProcessor);
    }

    @Override
    public void addVideoScanManagerListener(final VideoScanManagerListener videoScanManagerListener) {
        listeners.add(videoScanManagerListener);
    }

    @Override
    public void attachReader() {
        RezLog.d(TAG, "attachReader " + imageReader + ", " + cameraCapture);
        // Links the existing camera to the reader and does nothing until both exist, so the camera
        // may be opened before or after the reader.
        if (imageReader != null && cameraCapture != null) {
            imageReader.setCamera(cameraCapture);
        }
    }

    @Override
    public void attachScanView(final CalretraScanView scanView) {
        RezLog.d(TAG, "attachScanView: " + this.scanView + ", " + scanView);
        this.scanView = scanView;
    }

    @Override
    public void clearCache() {
        RezLog.d(TAG, "clearCache: " + imageReader);
        if (imageReader != null) {
            // Calls start on the current reader; nothing happens when no reader exists.
            imageReader.start();
        }
    }

    @Override
    public void createImageReader() {
        RezLog.d(TAG, "createImageReader: " + imageReader);
        // Replaces any existing reader, because buildImageReader destroys the old one first.
        buildImageReader();
    }

    @Override
    public void destroyImageReader() {
        RezLog.d(TAG, "destroyCameraReader " + imageReader);
        if (imageReader != null) {
            // Reset runs before the reference is dropped, and the null lets later calls treat the
            // reader as absent.
            imageReader.reset();
            imageReader = null;
        }
    }

    @Override
    public void detachReader() {
        RezLog.d(TAG, "detachReader " + imageReader + ", " + cameraCapture);
        if (imageReader != null) {
            imageReader.detachCamera();
        }
    }

    @Override
    public void detachScanView(final CalretraScanView scanView) {
        RezLog.d(TAG, "detachScanView: " + this.scanView + ", " + scanView);
        this.scanView = null;
    }

    @Override
    public boolean isCamera2Available() {
        // Asks the wrapper about platform support, so the answer does not depend on whether a
        // camera has been opened here.
        return Camera2Wrapper.isSupported();
    }

    @Override
    public boolean isTorchOn() {
        return cameraCapture != null && cameraCapture.isTorchOn();
    }

    @Override
    public boolean isTorchSupported() {
        return cameraCapture != null && cameraCapture.isTorchSupported();
    }

    @Override
    public void removeVideoScanManagerListener(final VideoScanManagerListener videoScanManagerListener) {
        listeners.remove(videoScanManagerListener);
    }

    @Override
    public void setImageScanSymbology(final EnumSet<ImageScanSymbology> value) {
        // The old set is compared before it is replaced. A changed set rebuilds only when a reader
        // already exists; otherwise it applies at the next createImageReader.
        final boolean needUpdate = !symbologies.equals(value);
        symbologies = value;
        if (needUpdate && imageReader != null) {
            buildImageReader();
        }
    }

    @Override
    public void setInvertedBarcodeInterval(final int interval) {
        // No rebuild happens here, so a new interval takes effect only at the next
        // buildImageReader.
        this.invertedInterval = interval;
    }

    @Override
    public boolean setTorch(final boolean isOn) {
        // The wanted state is stored even without a camera, so onCameraAvailable can apply it
        // later. The return value only reports whether a camera existed to receive it.
        torchOn = isOn;
        if (cameraCapture != null) {
            cameraCapture.setTorch(isOn);
            return true;
        }
        return false;
    }

    @Override
    public void startCamera() {
        RezLog.d(TAG, "startCamera: " + cameraStarted);
        // cameraStarted stays false while permission is missing, so calling again after permission
        // is granted retries the open.
        if (!cameraStarted) {
            openCamera();
        }
    }

    @Override
    public void stopCamera() {
        RezLog.d(TAG, "stopCamera: " + scanView);
        if (scanView != null) {
            // Only the scan view is told to stop; cameraStarted and cameraCapture are left as they
            // are.
            scanView.stopCamera();
        }
    }

    private void openCamera() {
        RezLog.d(TAG, "constructVideoCapture");

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

            cameraCapture = CameraHelper.builder()
                    .setErrorListener(cameraCallback)
                    .setAvailableListener(new CameraAvailableListener() {

                        @Override
                        public void onCameraAvailable() {
                            RezLog.d(TAG, "onCameraAvailable");
                            // Torch support is read from the new camera, and the stored torchOn is
                            // replayed only when supported, so a setTorch made before the camera
                            // existed still takes effect.
                            torchAvailable = isTorchSupported();
                            if (torchAvailable && cameraCapture != null) {
                                cameraCapture.setTorch(torchOn);
                            }

                            for (VideoScanManagerListener listener : listeners) {
                                listener.onCameraAvailable();
                            }
                        }
                    })
                    .build();

            // a camera request that was waiting for permission resumes the scan view's surface
            if (cameraPermissionPending) {
                if (scanView != null) {
                    scanView.notifySurfaceTextureAvailable();
                }
                cameraPermissionPending = false;
            }
            cameraStarted = true;
        } else {
            cameraPermissionPending = true;
        }
    }

    @Override
    protected void notifyError(final ReaderError error) {
        for (VideoScanManagerListener listener : listeners) {
            listener.onReaderError(error);
        }
    }

    @Override
    protected void notifyResult(final int resultsSize) {
        for (VideoScanManagerListener listener : listeners) {
            // Listeners receive only the count, because the base listener has already sent the
            // payloads to the result processor.
            listener.onReaderResult(resultsSize);
        }
    }

    private void buildImageReader() {
        RezLog.d(TAG, "constructImageReader");

        ParamMap params = new ParamMap();

        // Example: the set {TALBEMEX, BARCODE_2D_QRCODE} gives the combined first flag OR'd with
        // the QR code value and no OptionEntry4. The set {BARCODE_1D_EAN13} alone gives
        // OptionEntry4 = "1" and just the EAN13 value.
        int symbologiesFlags = 0;

        if (symbologies.contains(ImageScanSymbology.TALBEMEX)) {
            // The Talbemex flag goes in first; when Talbemex is not requested, the OptionEntry4
            // parameter is set instead.
            symbologiesFlags = ReaderCore.combine(new ReaderCore.SymbologyFlag[]{ImageSymbology.Image_Talbemex});
        } else {
            params.put("OptionEntry4", "1");
        }

        for (final ImageScanSymbology scanSymbology : symbologies) {
            final ImageSymbology symbologyCode = toSymbologyCode(scanSymbology);
            if (symbologyCode != null) {
                // Talbemex is skipped here because it was already included above; every other
                // mapped code is OR'd into the flags.
                if (scanSymbology != ImageScanSymbology.TALBEMEX) {
                    symbologiesFlags |= symbologyCode.getValue();
                }
            }
        }

        params.put("InvertedReadInterval", String.valueOf(invertedInterval));
        // The old reader is destroyed before building, so a failed or skipped build leaves
        // imageReader null rather than keeping the previous reader.
        destroyImageReader();

        try {
            // With zero flags, for example from an empty symbology set, no reader is built at all.
            if (symbologiesFlags != 0) {
                // The base-class listener is attached here, so decoded results travel through
                // ScanReaderBase to notifyResult. cameraCapture is passed as it stands, possibly
                // null, and attachReader can link a camera opened later.
                imageReader = VideoCaptureReader.builder()
                        .setKey(License2.newBuilder().build())
                        .setConfig(params)
                        .setSymbologyFlags(symbologiesFlags)
                        .setListener(listener)
                        .setCamera(cameraCapture)
                        .build();

            }
        } catch (ReaderException e) {
            // Build failures are not rethrown; each listener receives the SDK ReaderException
            // carrying the same message.
            for (VideoScanManagerListener listener : listeners) {
                listener.onReaderException(new com.calretra.sdk.scan.ReaderException(e.getMessage()));
            }
        }
    }

    private static ImageSymbology toSymbologyCode(final ImageScanSymbology value) {
        switch (value) {
            case TALBEMEX:
                return ImageSymbology.Image_Talbemex;
            case BARCODE_1D_UPCA:
                return ImageSymbology.Image_1D_UPCA;
            case BARCODE_1D_UPCE:
                return ImageSymbology.Image_1D_UPCE;
            case BARCODE_1D_EAN8:
                return ImageSymbology.Image_1D_EAN8;
            case BARCODE_1D_EAN13:
                return ImageSymbology.Image_1D_EAN13;
            case BARCODE_1D_CODE39:
                return ImageSymbology.Image_1D_Code39;
            case BARCODE_1D_CODE128:
                return ImageSymbology.Image_1D_Code128;
            case BARCODE_1D_DATABAR:
                return ImageSymbology.Image_1D_DataBar;
            case BARCODE_1D_DATABAR_EXPANDED:
                return ImageSymbology.Image_1D_DataBar_Expanded;
            case BARCODE_1D_ITF_GTIN_14:
                return ImageSymbology.Image_1D_ITF_GTIN_14;
            case BARCODE_1D_1D_ITF_VARIABLE:
                return ImageSymbology.Image_1D_ITF_Variable;
            case BARCODE_2D_QRCODE:
                return ImageSymbology.Image_QRCode;
        }
        // Any constant not listed in the switch maps to null, and buildImageReader skips it.
        return null;
    }
}
