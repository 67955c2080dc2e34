// Stand-in for com.minibugdev:drawablebadge (not served by Maven Central): only the members the app calls.
// Draws a filled circle (with an optional white border and count) over a corner of a drawable.
package com.minibugdev.drawablebadge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class DrawableBadge {

    private final Context context;
    private final int drawableResId;
    private final int badgeColor;
    private final int badgeSize;
    private final BadgePosition badgePosition;
    private final boolean showBorder;

    private DrawableBadge(Builder builder) {
        context = builder.context;
        drawableResId = builder.drawableResId;
        badgeColor = builder.badgeColor;
        badgeSize = builder.badgeSize;
        badgePosition = builder.badgePosition;
        showBorder = builder.showBorder;
    }

    /**
     * The drawable with a badge; 0 gives the plain drawable, a negative count a badge without a
     * number, counts over 99 show "99+".
     */
    public Drawable get(int counter) {
        Drawable base = ContextCompat.getDrawable(context, drawableResId);
        if (base == null || counter == 0) {
            return base;
        }
        int width = Math.max(base.getIntrinsicWidth(), 1);
        int height = Math.max(base.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        base.setBounds(0, 0, width, height);
        base.draw(canvas);

        float size = Math.min(context.getResources().getDimension(badgeSize), Math.min(width, height));
        float radius = size / 2f;
        boolean left = badgePosition == BadgePosition.TOP_LEFT || badgePosition == BadgePosition.BOTTOM_LEFT;
        boolean top = badgePosition == BadgePosition.TOP_LEFT || badgePosition == BadgePosition.TOP_RIGHT;
        float cx = left ? radius : width - radius;
        float cy = top ? radius : height - radius;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (showBorder) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(cx, cy, radius, paint);
            radius *= 0.8f;
        }
        paint.setColor(ContextCompat.getColor(context, badgeColor));
        canvas.drawCircle(cx, cy, radius, paint);
        if (counter > 0) {
            paint.setColor(0xFFFFFFFF);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius);
            String text = counter > 99 ? "99+" : String.valueOf(counter);
            canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static class Builder {
        private final Context context;
        private int drawableResId;
        private int badgeColor;
        private int badgeSize;
        private BadgePosition badgePosition = BadgePosition.TOP_RIGHT;
        private boolean showBorder;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder drawableResId(int drawableResId) {
            this.drawableResId = drawableResId;
            return this;
        }

        /** A colour resource. */
        public Builder badgeColor(int badgeColor) {
            this.badgeColor = badgeColor;
            return this;
        }

        /** A dimension resource: the badge's diameter. */
        public Builder badgeSize(int badgeSize) {
            this.badgeSize = badgeSize;
            return this;
        }

        public Builder badgePosition(BadgePosition badgePosition) {
            this.badgePosition = badgePosition;
            return this;
        }

        public Builder showBorder(boolean showBorder) {
            this.showBorder = showBorder;
            return this;
        }

        public DrawableBadge build() {
            return new DrawableBadge(this);
        }
    }
}
