/*
 * Scan view that passes its width constraint as the height constraint too, so both dimensions are
 * measured against the same spec.
 */
package com.calretra.demo.views;

import android.content.Context;
import android.util.AttributeSet;

import com.calretra.sdk.views.CalretraScanView;

/**
 * Custom scan view which enforces square size.
 */
public class SquareScanView extends CalretraScanView {

    public SquareScanView(Context context) {
        super(context);
    }

    public SquareScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareScanView(Context context, AttributeSet attrs, boolean forceUseOfCamera1Api) {
        super(context, attrs, forceUseOfCamera1Api);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored entirely.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
