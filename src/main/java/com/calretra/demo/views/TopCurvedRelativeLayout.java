/*
 * RelativeLayout whose top edge is cut into an upward curve, with a matching elevation outline.
 * onMeasure rebuilds the clip path from the measured size and installs an outline provider.
 * dispatchDraw draws the children into an offscreen layer and then erases the clip path's area
 * with a CLEAR paint. The outline reads the width and height fields when it is requested, so it
 * follows the latest measure.
 */
package com.calretra.demo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import timber.log.Timber;

public class TopCurvedRelativeLayout extends RelativeLayout {

    private int width = 0;
    private int height = 0;

    private Paint paint;

    /**
     * This is in pixels. The curve runs from y = 10 at both sides through a control point at y =
     * -10, so its midpoint reaches y = 0.25*10 + 0.5*(-10) + 0.25*10 = 0.
     */
    private final int curvatureHeight = 10;

    private Path clipPath;
    private PorterDuffXfermode porterDuffXfermode;

    public TopCurvedRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public TopCurvedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        clipPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        clipPath = PathProvider.getClipPath(width, height, curvatureHeight);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float elevation = ViewCompat.getElevation(this);
            ViewCompat.setElevation(this, elevation);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                setOutlineProvider(getOutlineProvider());
            } catch (Exception e) {
                Timber.d(e);
            }
        }
    }

    @Override
    public ViewOutlineProvider getOutlineProvider() {
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                try {
                    outline.setConvexPath(PathProvider.getOutlinePath(width, height, curvatureHeight));
                } catch (Exception e) {
                    Timber.d(e);
                }
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer lets CLEAR remove only this view's own pixels, not whatever is drawn
        // beneath it on the canvas.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        paint.setXfermode(porterDuffXfermode);
        canvas.drawPath(clipPath, paint);
        canvas.restoreToCount(saveCount);

        // Resets the paint so the transfer mode does not carry past this draw.
        paint.setXfermode(null);
    }
}
