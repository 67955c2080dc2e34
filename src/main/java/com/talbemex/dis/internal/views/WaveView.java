/*
 * Draws one white 2dp stroked circle centred in the view that keeps expanding from radius zero to
 * the largest radius that fits, fading out as it grows. Each size change builds a new repeating
 * ValueAnimator. Its updates go through setRadius, which stores the radius, sets the paint alpha
 * and requests a redraw, and onDraw then paints the circle with that paint. The running animator
 * is kept in a field, so a later size change or detaching from the window cancels it.
 */
package com.talbemex.dis.internal.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PointF center;

    private float radius;
    private float maxRadius;
    private Animator animator;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics()
        ));
        paint.setStyle(Paint.Style.STROKE);

        center = new PointF();
    }

    /**
     * Static, with the view passed in, and called from the animator's update listener on each
     * frame.
     */
    static void setRadius(WaveView view, float radius) {
        view.radius = radius;
        // Fade the circle out as it grows towards the maximum radius
        int alpha = (int) (255 - 255 * (float) Math.pow(radius / view.maxRadius, 2));
        view.paint.setAlpha(alpha);
        view.postInvalidateOnAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(center.x, center.y, radius, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The centre is recomputed from the new size, so onDraw stays centred after any resize.
        center.set(w/2f, h/2f);

        float min = Math.min(w, h) / 2f;
        // The stroke width is subtracted so the stroke stays inside the view. A 200x100 px view
        // gives min 50, and with a 4 px stroke maxRadius is 46.
        maxRadius = min - paint.getStrokeWidth();

        ValueAnimator animator = ValueAnimator.ofFloat(0f, maxRadius);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float radius = (Float) animation.getAnimatedValue();
                setRadius(WaveView.this, radius);
            }
        });
        // Each cycle lasts 2.5 s and restarts from radius 0 without end. The decelerate
        // interpolator makes the growth slow down near maxRadius, where the circle is almost
        // transparent.
        animator.setDuration(2500);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new DecelerateInterpolator());
        // The previous animator is cancelled before it is replaced, so only one animator updates
        // radius after repeated size changes.
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.animator = animator;
        animator.start();
    }
}
