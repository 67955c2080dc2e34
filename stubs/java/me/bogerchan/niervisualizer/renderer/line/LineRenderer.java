// Stand-in for me.bogerchan:niervisualizer (not served by Maven Central): draws the wave as a line
// through the samples, over a base line at the middle of the canvas.
package me.bogerchan.niervisualizer.renderer.line;

import android.graphics.Canvas;
import android.graphics.Paint;

import me.bogerchan.niervisualizer.renderer.IRenderer;

public class LineRenderer implements IRenderer {

    private final Paint paint;
    private final Paint basePaint;
    private final boolean isFftData;
    private float[] points = new float[0];

    public LineRenderer(Paint paint, Paint basePaint, boolean isFftData) {
        this.paint = paint;
        this.basePaint = basePaint;
        this.isFftData = isFftData;
    }

    @Override
    public void onStart(int captureSize) {
        points = new float[Math.max(0, captureSize - 1) * 4];
    }

    @Override
    public void render(Canvas canvas, byte[] data) {
        float width = canvas.getWidth();
        float height = canvas.getHeight();
        float middle = height / 2f;
        canvas.drawLine(0, middle, width, middle, basePaint);
        if (data == null || data.length < 2 || isFftData) return;
        if (points.length != (data.length - 1) * 4) points = new float[(data.length - 1) * 4];
        float step = width / (data.length - 1);
        for (int i = 0; i < data.length - 1; i++) {
            points[i * 4] = i * step;
            points[i * 4 + 1] = middle + ((byte) ((data[i] & 0xFF) - 128)) * middle / 128f;
            points[i * 4 + 2] = (i + 1) * step;
            points[i * 4 + 3] = middle + ((byte) ((data[i + 1] & 0xFF) - 128)) * middle / 128f;
        }
        canvas.drawLines(points, paint);
    }
}
