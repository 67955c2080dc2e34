package com.calretra.sdk.views;

import android.content.Context;
import android.util.AttributeSet;

import com.talbemex.capture.camera.CameraTextureView;
import com.calretra.sdk.scan.video.VideoScanManagerProvider;

/**
 * Calretra video scan enabled view.
 * You have to put it in your layout to let SDK handle camera attach/detach mechanism.
 *
 * <pre>
 * &lt;com.calretra.sdk.views.CalretraScanView
 *          android:id="@+id/CalretraScanView"
 *          android:layout_width="match_parent"
 *          android:layout_height="match_parent"
 * /&gt;
 * </pre>
 */
public class CalretraScanView extends CameraTextureView {

    public CalretraScanView(Context context) {
        super(context);
    }

    public CalretraScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalretraScanView(Context context, AttributeSet attrs, boolean forceUseOfCamera1Api) {
        super(context, attrs, forceUseOfCamera1Api);
    }

    @Override
    protected void onAttachedToWindow() {
        VideoScanManagerProvider.getVideoScanManager().attachScanView(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        VideoScanManagerProvider.getVideoScanManager().detachScanView(this);
        super.onDetachedFromWindow();
    }
}
