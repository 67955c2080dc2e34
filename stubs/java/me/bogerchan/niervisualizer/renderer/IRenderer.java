// Stand-in for me.bogerchan:niervisualizer (not served by Maven Central): draws one frame of samples.
package me.bogerchan.niervisualizer.renderer;

import android.graphics.Canvas;

public interface IRenderer {
    /** Called once before drawing starts, with the number of samples per frame. */
    void onStart(int captureSize);

    /** Draws the samples, unsigned 8-bit wave data, over the whole canvas. */
    void render(Canvas canvas, byte[] data);
}
