/*
 * Runs camera and microphone scanning side by side, shows the scan permission state, and turns
 * each resolved scan into navigation, toasts or a retry snackbar. The lifecycle sets the order:
 * onCreate creates the video image reader, onCreateView inflates and wires the views,
 * onViewCreated either starts the mic visual or asks for permissions, onStart registers the scan
 * listeners, onResume joins the result registry and starts audio scanning and the camera, and
 * onPause, onStop and onDestroy undo these in reverse. Results reach this fragment only between
 * onResume and onPause, through the ResolverResultListener callbacks. Two flags link the steps:
 * isOpeningContentScreen decides whether onStop clears the registry's last content result, and
 * externalActivityStarted makes the next onResume restart the scan view's camera.
 */
package com.calretra.demo.content.scan;

import static com.calretra.common.extensions.AnyExtKt.identityHashCodeHexString;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.calretra.base.R;
import com.calretra.common.dataprovider.UserProvider;
import com.calretra.common.dataprovider.affiliate.AffiliateProvider;
import com.calretra.common.dataprovider.scan.AudioDetectProvider;
import com.calretra.common.notification.NotificationController;
import com.calretra.common.permission.OnRequestPermissionsResultListener;
import com.calretra.common.permission.PermissionHelper;
import com.calretra.common.permission.PermissionHelperProvider;
import com.calretra.config.RemoteConfigHelper;
import com.calretra.demo.ContentResult;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.ResolverResultListener;
import com.calretra.demo.ResolverResultListenersRegistry;
import com.calretra.demo.content.ContentActivity;
import com.calretra.demo.content.ContentFragment;
import com.calretra.demo.content.ContentScreenNavigator;
import com.calretra.demo.content.alerts.AlertHelper;
import com.calretra.demo.content.common.ActivityNavigatorKt;
import com.calretra.demo.content.common.CheckoutNavigationEvent;
import com.calretra.demo.content.common.CheckoutSource;
import com.calretra.demo.content.common.Navigator;
import com.calretra.demo.content.common.ScanErrorHandleTriggerCallback;
import com.calretra.demo.content.permission.ScanPermissionView;
import com.calretra.demo.content.topup.TagScanListenerProvider;
import com.calretra.demo.utilities.DialogUtils;
import com.calretra.demo.utilities.ExternalUrlKt;
import com.calretra.demo.utilities.SnackbarUtils;
import com.calretra.demo.utilities.SnackbarUtilsCallback;
import com.calretra.demo.utilities.ToastUtils;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.shop.ScannedData;
import com.calretra.sdk.resolver.ResolvedContent;
import com.calretra.sdk.resolver.ResolverError;
import com.calretra.sdk.resolver.ScanResultProcessorProvider;
import com.calretra.sdk.resolver.ScanResultResolver;
import com.calretra.sdk.resolver.UnresolvedListener;
import com.calretra.sdk.scan.ReaderError;
import com.calretra.sdk.scan.ReaderException;
import com.calretra.sdk.scan.audio.AudioScanManager;
import com.calretra.sdk.scan.audio.AudioScanManagerListener;
import com.calretra.sdk.scan.audio.AudioScanManagerProvider;
import com.calretra.sdk.scan.video.CameraError;
import com.calretra.sdk.scan.video.VideoScanManager;
import com.calretra.sdk.scan.video.VideoScanManagerListener;
import com.calretra.sdk.scan.video.VideoScanManagerProvider;
import com.calretra.sdk.views.CalretraScanView;

import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import me.bogerchan.niervisualizer.NierVisualizerManager;
import me.bogerchan.niervisualizer.renderer.IRenderer;
import me.bogerchan.niervisualizer.renderer.line.LineRenderer;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import timber.log.Timber;

/**
 * Registered in ResolverResultListenersRegistry as the receiver of content results, resolver
 * errors, bad triggers and processing start or finish events.
 */
public class ScanFragment extends ContentFragment implements ResolverResultListener {
    @NonNull
    public static final String TAG = "ScanFragment";
    /**
     * Argument key that handleRedirection removes without reading it.
     */
    private static final String IS_FROM_NOTIFICATION_KEY = "isFromNotification";
    /**
     * Argument key read and then removed by handleRedirection, so a later view recreation sees
     * false.
     */
    private static final String IS_FROM_DEEP_LINKING_KEY = "isFromDeepLinking";
    /**
     * Argument key set only by newInstanceForTag, which marks a launch whose OnTagResult goes to
     * the tag scan listener.
     */
    private static final String IS_STARTED_FOR_TAG = "isStartedForTag";
    private ScanPermissionView scanPermissionView;
    private NierVisualizerManager visualizerManager;
    private AudioRecord audioRecord;
    private SurfaceView micLineSurfaceView;
    private ImageView scanMicBackground;
    private View scanMinContainer;
    private ImageButton torchIcon;
    private CalretraScanView scanView;

    private final AudioScanManager audioScanManager = AudioScanManagerProvider.getAudioScanManager();
    private final VideoScanManager videoScanManager = VideoScanManagerProvider.getVideoScanManager();
    private final NotificationController notificationController =
            DependencyProvider.getInstance().appDataProvider().notificationController();
    private final AudioDetectProvider audioDetectProvider =
            DependencyProvider.getInstance().appDataProvider().getAudioDetectProvider();
    private final AffiliateProvider affiliateProvider =
            DependencyProvider.getInstance().appDataProvider().getAffiliateProvider();
    private final PermissionHelper permissionHelper = PermissionHelperProvider.permissionHelper;
    private final UserProvider userProvider = DependencyProvider.getInstance().appDataProvider().getUserProvider();

    /**
     * Set to true by navigateToContentScreen before it branches and set back to false by the
     * branches that stay on this screen and by onStart; onStop keeps the last content result only
     * while it is true.
     */
    private boolean isOpeningContentScreen;
    /**
     * Copied from the arguments in handleRedirection; routes OnTagResult to
     * TagScanListenerProvider instead of ending processing.
     */
    private boolean isStartedForTag = false;
    /**
     * One-shot flag that onResume consumes to call scanView.startCamera; set before an external
     * intent is launched and after permissions are granted here, cleared if the launch throws.
     */
    private boolean externalActivityStarted = false;

    private AlertDialog affiliateAlert;
    private Snackbar snackbar = null;

    /**
     * Handles only payloads whose protocol is QRCODE and acts only while the fragment is added. A
     * value that contains the configured link format becomes the source of the store id; a value
     * URLUtil accepts as a URL opens in the in-app external URL fragment; any other value is sent
     * to the system as an ACTION_VIEW intent.
     */
    private final UnresolvedListener unresolvedListener = payload -> {
        if ("QRCODE".equals(payload.getProtocol())) {
            if (isAdded()) {
                String access = payload.getBaseValue();
                if (access.contains(getString(R.string.branchio_link_format))) {
                    DependencyProvider.getInstance()
                            .appDataProvider()
                            .getAffiliateProvider()
                            .setResolveStoreIdFromLink(access);
                } else {
                    try {
                        if (URLUtil.isValidUrl(access)) {
                            ContentScreenNavigator contentScreenNavigator =
                                    (ContentScreenNavigator) ActivityNavigatorKt.getNavigator(getActivity());
                            contentScreenNavigator.setExternalUrlFragment(access);
                        } else {
                            // Set before startActivity so that the onResume after returning from
                            // the other app also restarts the scan view camera.
                            externalActivityStarted = true;
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(access)));
                        }
                    } catch (Exception ignored) {
                        externalActivityStarted = false;
                        ToastUtils.showCustomToast(getActivity(),
                                getString(R.string.scan_toast_msg_unresolved_qr_code),
                                TAG);
                    }
                }
            }
        }
    };

    /**
     * Only logs the audio reader's events, prefixed with this listener's identity hash so
     * instances can be told apart in the log.
     */
    private final AudioScanManagerListener audioScanManagerListener = new AudioScanManagerListener() {
        @Override
        public void onReaderError(@NonNull ReaderError readerError) {
            Timber.d(identityHashCodeHexString(this) + " ASML.onReaderError: " + readerError);
        }

        @Override
        public void onReaderResult(int newPayloadsSize) {
            Timber.d(identityHashCodeHexString(this) + " ASML.onReaderResult: " + newPayloadsSize);
        }

        @Override
        public void onReaderException(@NonNull ReaderException readerException) {
            Timber.d(identityHashCodeHexString(this) + " ASML.onReaderException: " + readerException);
        }
    };

    /**
     * onCameraAvailable is the only callback here that does anything; the reader and camera
     * callbacks are empty.
     */
    private final VideoScanManagerListener videoScanManagerListener = new VideoScanManagerListener() {
        @Override
        public void onCameraAvailable() {
            Timber.d("%s onCameraAvailable", identityHashCodeHexString(this));
            // Posting to torchIcon runs the block on the UI thread, whatever thread delivers the
            // callback, because it changes view visibility.
            torchIcon.post(new Runnable() {
                @Override
                public void run() {
                    torchIcon.setVisibility(videoScanManager.isTorchSupported() ? View.VISIBLE : View.GONE);
                    // In scan-on-demand mode the reader stays detached and the hold-to-scan button
                    // attaches it; otherwise video is decoded as soon as the camera is up.
                    if (userProvider.getScanOnDemand()) {
                        videoScanManager.detachReader();
                    } else {
                        videoScanManager.attachReader();
                    }
                }
            });
        }

        @Override
        public void onReaderError(@NonNull ReaderError readerError) {
        }

        @Override
        public void onReaderResult(int newPayloadsSize) {
        }

        @Override
        public void onReaderException(@NonNull ReaderException readerException) {
        }

        @Override
        public void onCameraError(@NonNull CameraError cameraError) {
        }
    };

    /**
     * Scans the permission and grant arrays pair by pair, so a permission listed in the request
     * but denied leaves its flag false.
     */
    private final OnRequestPermissionsResultListener onRequestPermissionsResultListener =
            (activity, requestCode, permissions, grantResults) -> {
                Timber.d("onRequestPermissionsResult: " + Arrays.toString(permissions) + ", " + Arrays.toString(grantResults));
                boolean cameraPermissionGranted = false;
                boolean audioPermissionGranted = false;
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.CAMERA.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        cameraPermissionGranted = true;
                    }
                    if (Manifest.permission.RECORD_AUDIO.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        audioPermissionGranted = true;
                    }
                }
                // Needs one of the two permissions granted in this very result and all scan
                // permissions held overall; for example, camera granted now while the mic was
                // granted earlier opens a new ScanFragment through setScanFragment(false, false,
                // true). Either way the permission view is refreshed.
                if ((cameraPermissionGranted || audioPermissionGranted) && permissionHelper.areScanPermissionsGranted()) {
                    externalActivityStarted = true;
                    Navigator navigator = ActivityNavigatorKt.getNavigator(activity);
                    if (navigator instanceof ContentScreenNavigator) {
                        ((ContentScreenNavigator) navigator).setScanFragment(false, false, true);
                    }
                }
                updatePermissionsView();
            };


    /**
     * Stores both launch flags in the arguments; handleRedirection reads and removes them when the
     * view is created.
     */
    public static ScanFragment newInstance(boolean isFromNotification, boolean isFromDeepLinking) {
        @NonNull Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FROM_NOTIFICATION_KEY, isFromNotification);
        bundle.putBoolean(IS_FROM_DEEP_LINKING_KEY, isFromDeepLinking);
        @NonNull ScanFragment scanFragment = new ScanFragment();
        scanFragment.setArguments(bundle);
        return scanFragment;
    }

    /**
     * Launch used for tag scanning: handleRedirection hides the bottom navigation and OnTagResult
     * is delivered to the tag listener.
     */
    public static ScanFragment newInstanceForTag() {
        @NonNull Bundle bundle = new Bundle();
        bundle.putBoolean(IS_STARTED_FOR_TAG, true);
        @NonNull ScanFragment scanFragment = new ScanFragment();
        scanFragment.setArguments(bundle);
        return scanFragment;
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with destroyImageReader in onDestroy, so the reader outlives any view recreation.
        videoScanManager.createImageReader();
    }

    @NonNull
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {

        // Clears views already in the container before this layout is inflated into it.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        Timber.d("%sonCreateView", identityHashCodeHexString(this));
        @NonNull ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_scan, container, false);
        view.setTag(TAG);
        Timber.d("camera granted: %s", permissionHelper.isCameraPermissionGranted());
        Timber.d("record audio granted: %s", permissionHelper.isMicPermissionGranted());
        setFragmentDialogFrame((FrameLayout) view.findViewById(R.id.fragment_dialog_frame));
        // Must be created before updatePermissionsView below, which throws while
        // scanPermissionView is null.
        scanPermissionView = new ScanPermissionView(view, this, permissionHelper);
        scanView = (CalretraScanView) view.findViewById(R.id.calretra_scan_view);
        updatePermissionsView();
        micLineSurfaceView = (SurfaceView) view.findViewById(R.id.scan_mic_surface_view);
        scanMicBackground = (ImageView) view.findViewById(R.id.scan_mic_background);
        scanMinContainer = view.findViewById(R.id.scan_mic_container);
        torchIcon = (ImageButton) view.findViewById(R.id.scan_torch);
        // Hidden until onCameraAvailable shows it, and only if the device supports a torch.
        torchIcon.setVisibility(View.GONE);
        torchIcon.setOnClickListener(v -> onTorchClicked());
        // The hold-to-scan button exists only in scan-on-demand mode; pressing attaches the video
        // reader and any ending action detaches it.
        if (userProvider.getScanOnDemand()) {
            final ImageView scanOnDemandButton = (ImageView) view.findViewById(R.id.scan_on_demand);
            scanOnDemandButton.setVisibility(View.VISIBLE);
            scanOnDemandButton.setOnTouchListener(new View.OnTouchListener() {
                // Keeps one press from clearing the cache and attaching the reader twice; reset on
                // every ending action so the next press starts again.
                boolean videoScanStarted = false;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            scanOnDemandButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.scan_on_demand_button_mask),
                                    PorterDuff.Mode.MULTIPLY);
                            if (!videoScanStarted) {
                                videoScanStarted = true;
                                videoScanManager.clearCache();
                                videoScanManager.attachReader();
                            }
                            // Consuming ACTION_DOWN is needed to receive the later UP or CANCEL
                            // for this gesture.
                            return true;
                        // Any ending action removes the tint, detaches the reader and resets the
                        // press flag.
                        case MotionEvent.ACTION_OUTSIDE:
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            scanOnDemandButton.clearColorFilter();
                            videoScanManager.detachReader();
                            videoScanStarted = false;
                            return true;
                    }
                    // Other actions, such as moves, are not consumed and leave the scan state
                    // unchanged.
                    return false;
                }
            });
        }
        handleRedirection();
        return view;
    }

    /**
     * Reads the torch state and applies its opposite to both the icon and the manager; for
     * example, off becomes a selected icon and torch on.
     */
    private void onTorchClicked() {
        boolean torchOn = videoScanManager.isTorchOn();
        torchIcon.setSelected(!torchOn);
        videoScanManager.setTorch(!torchOn);
    }

    @Override
    public void onViewCreated(@NonNull @org.jetbrains.annotations.NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and removed in onDestroyView, so permission results are handled only
        // while a view exists.
        permissionHelper.addOnRequestPermissionsResultListener(onRequestPermissionsResultListener);
        if (permissionHelper.areScanPermissionsGranted()) {
            // Below API 28 a pulsing mic background is shown; from 28 up a live waveform is drawn
            // from an AudioRecord.
            if (Build.VERSION.SDK_INT < 28) {
                animateMicBackground();
            } else {
                showMicLineVisualization();
            }
        } else {
            // The answer comes back through onRequestPermissionsResultListener.
            PermissionHelperProvider.permissionHelper.requestScanPermission(this);
        }
        @NonNull RemoteConfigHelper remoteConfigHelper = RemoteConfigHelper.INSTANCE;
        // Only when the remote flag is on and no store id is stored does a warning popup appear;
        // it is kept so onDestroyView can dismiss it.
        if (remoteConfigHelper.is("affiliate_required")) {
            @NonNull AffiliateProvider affiliateProvider =
                    DependencyProvider.getInstance().appDataProvider().getAffiliateProvider();
            boolean isAffiliateMissing = TextUtils.isEmpty(affiliateProvider.getResolveStoreId());
            if (isAffiliateMissing) {
                affiliateAlert = DialogUtils.showWarningPopup(getActivity(),
                        getString(R.string.affiliate_id_not_set));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed here because the snackbar callbacks touch micLineSurfaceView, which belongs to
        // the view being destroyed.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        PermissionHelperProvider.permissionHelper
                .removeOnRequestPermissionsResultListener(onRequestPermissionsResultListener);
        if (affiliateAlert != null && affiliateAlert.isShowing()){
            affiliateAlert.dismiss();
        }
    }

    @Override
    public void onStart() {
        Timber.d("%sonStart", identityHashCodeHexString(this));
        super.onStart();
        updatePermissionsView();
        // Cleared on each start so a leftover true from an earlier trip to a content screen cannot
        // stop onStop from clearing the last result.
        isOpeningContentScreen = false;

        // Registered here and removed in onStop in the same set, so listeners are never added
        // twice across restarts.
        videoScanManager.addVideoScanManagerListener(videoScanManagerListener);
        audioScanManager.addAudioScanManagerListener(audioScanManagerListener);
        ScanResultProcessorProvider.getScanResultProcessor().addUnresolvedListener(unresolvedListener);

        // visualizerManager exists only after showMicLineVisualization, that is on API 28 and up
        // with permissions granted; it draws a white anti-aliased 2px line.
        if (visualizerManager != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2f);

            Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            basePaint.setStrokeWidth(2);
            basePaint.setColor(Color.WHITE);
            visualizerManager.start(micLineSurfaceView, new IRenderer[]{new LineRenderer(paint, basePaint, false)});
        }
    }

    @Override
    public void onResume() {
        Timber.d("%sonResume", identityHashCodeHexString(this));
        super.onResume();
        // Joins the registry only while resumed; onPause removes it, so no result reaches a paused
        // fragment.
        ResolverResultListenersRegistry.INSTANCE.add(this);
        Timber.d("startAudioScan");
        // The audio cache is cleared before each scan start.
        audioScanManager.clearCache();
        audioScanManager.startAudioScan();
        // The torch is switched off on every resume.
        videoScanManager.setTorch(false);
        // The camera starts only when the view exists and camera permission is held; otherwise
        // only audio scanning runs.
        if (scanView != null && permissionHelper.isCameraPermissionGranted()) {
            videoScanManager.clearCache();
            videoScanManager.startCamera();
            scanView.notifySurfaceTextureAvailable();
            // Reads and clears the one-shot flag so the extra scanView.startCamera happens once
            // per return from another activity or permission grant.
            if (externalActivityStarted) {
                externalActivityStarted = false;
                Timber.d("scanView.startCamera");
                scanView.startCamera();
            }
        }
        // Restarts the recording that onPause stopped, so the waveform receives data again.
        if (visualizerManager != null) {
            audioRecord.startRecording();
            visualizerManager.resume();
        }
    }

    @Override
    public void onPause() {
        Timber.d("%sonPause", identityHashCodeHexString(this));
        // The camera and reader are released here only when camera2 is available.
        if (videoScanManager.isCamera2Available()) {
            videoScanManager.detachReader();
            videoScanManager.stopCamera();
        }
        // With background listening enabled, audio scanning keeps running after this fragment
        // pauses; otherwise the manager is stopped and destroyed, and onResume starts it again.
        if (!audioDetectProvider.isBackgroundListeningEnabled()) {
            audioScanManager.stopAudioScan();
            audioScanManager.destroy();
        }
        super.onPause();
        ResolverResultListenersRegistry.INSTANCE.remove(this);
        // Pauses the visualizer before stopping the recording it reads from, the reverse of
        // onResume.
        if (visualizerManager != null) {
            visualizerManager.pause();
            audioRecord.stop();
        }
    }

    @Override
    public void onStop() {
        // Removes the listeners onStart added, so scan events stop reaching this instance while it
        // is not visible.
        ScanResultProcessorProvider.getScanResultProcessor().removeUnresolvedListener(unresolvedListener);
        videoScanManager.removeVideoScanManagerListener(videoScanManagerListener);
        audioScanManager.removeAudioScanManagerListener(audioScanManagerListener);
        super.onStop();
        Timber.d("%sonStop", identityHashCodeHexString(this));
        // When a content screen is being opened the last result is kept in the registry; any other
        // stop clears it.
        if (!isOpeningContentScreen) {
            Timber.d("clearing last content result onPause");
            ResolverResultListenersRegistry.INSTANCE.setLastContentResult(null);
        }
        if (visualizerManager != null) {
            visualizerManager.stop();
        }
    }

    @Override
    public void onDestroy() {
        Timber.d("%sonDestroy", identityHashCodeHexString(this));
        videoScanManager.destroyImageReader();
        super.onDestroy();
        // Releases the visualizer and the AudioRecord and drops both references, so a new instance
        // of the pair is built on the next showMicLineVisualization.
        releaseVisualizerManager();
        visualizerManager = null;
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void releaseVisualizerManager() {
        if (visualizerManager != null) {
            visualizerManager.release();
        }
    }

    /**
     * Ignored once detached from its activity; otherwise plays the scan sound and vibration and
     * then routes the result.
     */
    @Override
    public void onContentResult(@NonNull @NotNull ContentResult contentResult) {
        Timber.d("onContentResult: %s", contentResult);
        if (isActivityNotNull()) {
            notificationController.playDingAndVibrate("scan.notification");

            navigateToContentScreen(contentResult);
        }
    }

    /**
     * Chooses the destination from the result's subtype. Category and product results open their
     * fragments, the three Ssp types go to AlertHelper.solve with an error callback, URL results
     * open a browser or external fragment, and onboarding and tag results stay on this screen.
     */
    private void navigateToContentScreen(@NonNull @NotNull ContentResult contentResult) {
        switchToolbarAnimation(true);
        Navigator navigator = ActivityNavigatorKt.getNavigator(getActivity());
        AlertHelper alertHelper = DependencyProvider.getInstance().appDataProvider().getAlertHelper();
        CheckoutNavigationEvent navigationEvent = new CheckoutNavigationEvent(CheckoutSource.SCAN);
        // Set before branching so that onStop, triggered by the navigation, keeps the last content
        // result; branches that stay here set it back.
        isOpeningContentScreen = true;
        if (navigator instanceof ContentScreenNavigator) {
            ContentScreenNavigator contentScreenNavigator = (ContentScreenNavigator) navigator;
            // Used only by the AlertHelper branches, so errors found while solving an Ssp result
            // can be handled against this fragment and payload.
            ScanErrorHandleTriggerCallback triggerCallback = new ScanErrorHandleTriggerCallback(contentScreenNavigator, this, contentResult.getPayload());
            if (contentResult instanceof ContentResult.CategoryResult) {
                ContentResult.CategoryResult categoryResult = (ContentResult.CategoryResult) contentResult;
                contentScreenNavigator.setCategoryFragment(categoryResult.getMerchantId(),
                        categoryResult.getCategory(),
                        Collections.emptyList(),
                        true,
                        navigationEvent);
            } else if (contentResult instanceof ContentResult.ProductResult) {
                ContentResult.ProductResult productResult = (ContentResult.ProductResult) contentResult;
                contentScreenNavigator.setProductFragment(productResult.getProduct(), navigationEvent);
            } else if (contentResult instanceof ContentResult.SspActResult) {
                ContentResult.SspActResult sspActResult = (ContentResult.SspActResult) contentResult;
                alertHelper.solve(sspActResult.getSspAct(), contentScreenNavigator, requireActivity(),
                        navigationEvent, triggerCallback);
            } else if (contentResult instanceof ContentResult.SspProductResult) {
                ContentResult.SspProductResult sspProductResult = (ContentResult.SspProductResult) contentResult;
                alertHelper.solve(sspProductResult.getSspProduct(), contentScreenNavigator, requireActivity(),
                        navigationEvent, triggerCallback);
            } else if (contentResult instanceof ContentResult.SspCategoryResult) {
                ContentResult.SspCategoryResult sspCategoryResult = (ContentResult.SspCategoryResult) contentResult;
                alertHelper.solve(sspCategoryResult.getSspCategory(), contentScreenNavigator, requireActivity(),
                        navigationEvent, triggerCallback);
            } else if (contentResult instanceof ContentResult.OnBoardResult) {
                // Store id from the onboarding code is saved only when none is set yet; otherwise
                // the existing id is kept and a toast says so. Processing then ends without
                // leaving.
                if (getActivity() == null) {
                    return;
                }
                ContentResult.OnBoardResult onBoardResult = (ContentResult.OnBoardResult) contentResult;
                if (TextUtils.isEmpty(affiliateProvider.getResolveStoreId())) {
                    affiliateProvider.setResolveStoreId(onBoardResult.getStoreId());

                    ToastUtils.showCustomToast(getActivity(),
                            getString(R.string.scan_toast_msg_store_id_has_been_successfully_added),
                            TAG);
                } else {
                    ToastUtils.showCustomToast(getActivity(),
                            getString(R.string.scan_toast_msg_your_account_is_already_set_up),
                            TAG);
                }
                isOpeningContentScreen = false;
                processingFinished();
            } else if (contentResult instanceof ContentResult.OnTagResult) {
                // Tag launches with a listener present get the payload's base value; in any other
                // case the tag result is dropped and processing ends.
                if (isStartedForTag && TagScanListenerProvider.INSTANCE.getTagScanListener() != null) {
                    TagScanListenerProvider.INSTANCE.getTagScanListener().onBarcodeScanSuccess(contentResult.getPayload().getBaseValue());
                } else {
                    isOpeningContentScreen = false;
                    processingFinished();
                }
            } else if (contentResult instanceof ContentResult.UrlResult) {
                ContentResult.UrlResult urlResult =
                        (ContentResult.UrlResult) contentResult;

                // Deep links open in the in-app browser fragment; any other URL goes to the
                // external URL fragment.
                if (ExternalUrlKt.isDeepLink(urlResult.getUrl())) {
                    contentScreenNavigator.setBrowserUrlFragment(urlResult.getUrl());
                } else {
                    contentScreenNavigator.setExternalUrlFragment(urlResult.getUrl());
                }
            } else {
                isOpeningContentScreen = false;
            }
        }
    }

    /**
     * Shows a retry snackbar above the bottom navigation when the activity has one. The message is
     * the bad-scan text unless the cause is an UnknownHostException while isConnected reports no
     * network, in which case the no-internet text is used. Nothing is shown while scanView is
     * null.
     */
    @Override
    public void onResolverError(@NonNull @NotNull ResolverError resolverError) {
        Timber.d("onResolverError: %s", resolverError);
        hideProcessingScreen();
        String messageBadScan = getString(R.string.bad_partner_or_url_scan);
        BottomNavigationView bottomNavigationView = null;
        if (requireActivity() instanceof ContentActivity) {
            bottomNavigationView = ((ContentActivity) requireActivity()).getBottomNavigationView();
        }
        if (scanView != null) {
            if (resolverError instanceof ResolverError.Error) {
                ResolverError.Error error = (ResolverError.Error) resolverError;
                if (error.calretraError.getIoException() instanceof UnknownHostException && !isConnected()) {
                    messageBadScan = getString(R.string.error_no_internet);
                }

                snackbar = SnackbarUtils.showSnackbarCustom(scanView, messageBadScan,
                        getString(R.string.snack_bar_action_retry), bottomNavigationView, new SnackbarUtilsCallback() {
                            @Override
                            public void onActionSuccess() {
                                // On retry a NOT_FOUND error only shows a bad-scan toast; every
                                // other error type clears the scanner cache so the code can be
                                // read again.
                                if (error.calretraError.getErrorType() != CalretraError.CalretraErrorType.NOT_FOUND) {
                                    resetScanner(resolverError);
                                } else {
                                    ToastUtils.showCustomToast(getActivity(),
                                            getString(R.string.bad_scan), TAG);
                                }
                            }

                            @Override
                            public void onDismiss() {
                                // The waveform surface is hidden while the snackbar is visible
                                // because it was set to draw on top of the window.
                                micLineSurfaceView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onShown() {
                                micLineSurfaceView.setVisibility(View.INVISIBLE);
                            }
                        });
            } else if (resolverError instanceof ResolverError.Exception) {
                ResolverError.Exception exception = (ResolverError.Exception) resolverError;

                if (exception.exception instanceof UnknownHostException && !isConnected()) {
                    messageBadScan = getString(R.string.error_no_internet);
                }

                snackbar = SnackbarUtils.showSnackbarCustom(scanView, messageBadScan,
                        getString(R.string.snack_bar_action_retry), bottomNavigationView, new SnackbarUtilsCallback() {
                    @Override
                    public void onActionSuccess() {
                        resetScanner(resolverError);
                    }

                    @Override
                    public void onDismiss() {
                        micLineSurfaceView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onShown() {
                        micLineSurfaceView.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Chooses which cache to clear from the payload's grid: "Audio" clears the audio cache unless
     * the cause was a JSONException, and any other grid clears the video cache.
     */
    private void resetScanner(@NonNull @NotNull ResolverError resolverError) {
        Timber.d("resetScanner: %s", resolverError);
        if ("Audio".equals(resolverError.payload.getGrid())) {
            if (!(resolverError instanceof ResolverError.Exception
                    && ((ResolverError.Exception) resolverError).exception instanceof JSONException)) {
                Timber.d("audioScanManager - clearCache");
                audioScanManager.clearCache();
            }
        } else {
            Timber.d("videoScanManager - clearCache");
            videoScanManager.clearCache();
        }
    }

    /**
     * Reports connected when no ConnectivityManager is returned, so the error keeps the bad-scan
     * message; otherwise it needs an active network that is connected.
     */
    private boolean isConnected() {
        boolean connected;
        @Nullable ConnectivityManager connectivityManager =
                (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            @Nullable NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isConnected();
        } else {
            connected = true;
        }
        return connected;
    }

    @Override
    public void onBadTrigger() {
        Timber.d("onBadTrigger");
        if (isActivityNotNull()) {
            ToastUtils.showCustomToast(getActivity(), getString(R.string.bad_partner_or_url_scan), TAG);
        }
    }

    /**
     * Wraps the error with the resolved payload so it follows the same snackbar and retry path as
     * a resolver error.
     */
    @Override
    public void onScanError(@NonNull @NotNull CalretraError calretraError, @NonNull @NotNull UUID uuid,
                            @NonNull @NotNull ScanResultResolver scanResultResolver, @NonNull @NotNull ResolvedContent resolvedContent,
                            @NonNull @NotNull ScannedData scannedData) {
        Timber.d("onScanError $calretraError");
        onResolverError(new ResolverError.Error(resolvedContent.getPayload(), calretraError));
    }

    private boolean isActivityNotNull() {
        return getActivity() != null;
    }

    /**
     * The toolbar animation runs while a scan is being resolved; processingFinished stops it only
     * while an activity is attached.
     */
    @Override
    public void processingStarted() {
        switchToolbarAnimation(true);
    }

    @Override
    public void processingFinished() {
        if (isActivityNotNull()) {
            switchToolbarAnimation(false);
        }
    }

    /**
     * Precondition: onCreateView must already have created scanPermissionView, so calls before
     * that, such as an early permission result, throw.
     */
    private void updatePermissionsView() {
        if (scanPermissionView == null) {
            throw new IllegalStateException("This should not happen");
        }
        scanPermissionView.update();
    }

    /**
     * Reads the launch flags once and removes the notification and deep-link keys from the
     * arguments. The toolbar animation starts in every case; without a deep link it stops 1200 ms
     * later, while with one it runs until processing ends.
     */
    private void handleRedirection() {
        @Nullable Bundle arguments = getArguments();
        boolean isFromDeepLinking = false;
        if (arguments != null) {
            isStartedForTag = arguments.getBoolean(IS_STARTED_FOR_TAG, false);
            if (isStartedForTag) {
                hideBottomNavigation();
            }
            arguments.remove(IS_FROM_NOTIFICATION_KEY);
            isFromDeepLinking = arguments.getBoolean(IS_FROM_DEEP_LINKING_KEY, false);
            arguments.remove(IS_FROM_DEEP_LINKING_KEY);
        }
        switchToolbarAnimation(true);
        if (!isFromDeepLinking) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> switchToolbarAnimation(false), 1_200L);
        }
        setToolbarBackButtonVisible(false);
    }

    /**
     * Assumes any live hosting activity is a ContentActivity; a finishing activity is left alone.
     */
    private void hideBottomNavigation() {
        @Nullable FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
            @NonNull ContentActivity contentActivity = (ContentActivity) fragmentActivity;
            contentActivity.hideNavigation();
        }
    }

    /**
     * Grows the mic background from 1.0 to 1.2 in 500 ms and reverses forever, so it keeps pulsing
     * until the view is gone.
     */
    private void animateMicBackground() {
        scanMinContainer.setVisibility(View.VISIBLE);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(scanMicBackground, "scaleX", 1.0f, 1.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(scanMicBackground, "scaleY", 1.0f, 1.2f);
        scaleX.setInterpolator(new OvershootInterpolator());
        scaleY.setInterpolator(new OvershootInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.play(scaleX).with(scaleY);

        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        animatorSet.start();
    }

    /**
     * Records 8000 Hz mono 16-bit PCM with the smallest buffer AudioRecord allows and feeds it as
     * wave data to a new visualizer; any earlier recording and visualizer are released first so
     * only one pair exists.
     */
    private void showMicLineVisualization() {
        micLineSurfaceView.setVisibility(View.VISIBLE);
        // Drawing on top with a translucent format puts the waveform over the camera preview.
        micLineSurfaceView.setZOrderOnTop(true);
        micLineSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        final int bufferSize = AudioRecord.getMinBufferSize(8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        if (audioRecord != null) {
            audioRecord.release();
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioRecord.startRecording();
        @Nullable AbsAudioDataConverter mAudioDataConverter = AudioDataConverterFactory.Companion.getConverterByAudioRecord(
                audioRecord);
        // One buffer is reused for every frame; fetchWaveData fills it in place and returns the
        // same array.
        byte[] mBuffer = new byte[bufferSize];

        releaseVisualizerManager();
        visualizerManager = new NierVisualizerManager();
        visualizerManager.init(new NierVisualizerManager.NVDataSource() {
            @Override
            public int getDataLength() {
                return mBuffer.length;
            }

            @Override
            public byte[] fetchWaveData() {
                mAudioDataConverter.convertWaveDataTo(mBuffer);
                return mBuffer;
            }

            @Override
            public byte[] fetchFftData() {
                // Only the waveform is supplied: no FFT data and a sampling interval of 0.
                return null;
            }

            @Override
            public long getDataSamplingInterval() {
                return 0;
            }
        });
    }
}
