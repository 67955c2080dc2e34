/*
 * Custom view that draws an X from corner to corner of its bounds. Each constructor calls init,
 * which loads the line color and stroke width from resources into one Paint that onDraw reuses.
 */
package com.calretra.demo.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calretra.base.R;

import timber.log.Timber;

public class DiagonalCrossLineView extends View {

    private Paint paint;
    private int dividerColor;

    public DiagonalCrossLineView(Context context) {
        super(context);
        init(context);
    }

    public DiagonalCrossLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiagonalCrossLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Resources resources = context.getResources();
        dividerColor = resources.getColor(R.color.diagonal_divider);
        Timber.d("dividerColor: %s", dividerColor);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(dividerColor);
        // The width comes from a dimension resource, which getDimension has already converted to
        // pixels.
        paint.setStrokeWidth(resources.getDimension(R.dimen.diagonal_divider_width));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both diagonals use the current size, so the X stretches with the view and does not stay
        // square.
        canvas.drawLine(0, getHeight(), getWidth(), 0, paint);
        canvas.drawLine(0, 0, getWidth(), getHeight(), paint);
    }

}
