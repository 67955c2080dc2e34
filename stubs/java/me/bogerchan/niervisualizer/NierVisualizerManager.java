// Stand-in for me.bogerchan:niervisualizer (not served by Maven Central): only the members the app calls.
// A drawing thread fetches wave data from the data source and hands it to the renderers, which draw on
// the surface while it has one; pause stops drawing until resume, stop ends the thread, release forgets the source.
package me.bogerchan.niervisualizer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import me.bogerchan.niervisualizer.renderer.IRenderer;

public class NierVisualizerManager {

    /** Supplies the samples to draw. */
    public interface NVDataSource {
        int getDataLength();

        byte[] fetchWaveData();

        byte[] fetchFftData();

        /** Milliseconds between two fetches; 0 means the default frame interval. */
        long getDataSamplingInterval();
    }

    private static final long DEFAULT_INTERVAL_MS = 16;

    private NVDataSource dataSource;
    private volatile boolean paused;
    private Thread drawThread;

    public void init(NVDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void start(SurfaceView surfaceView, IRenderer[] renderers) {
        stop();
        final NVDataSource source = dataSource;
        if (source == null) return;
        final SurfaceHolder holder = surfaceView.getHolder();
        for (IRenderer renderer : renderers) renderer.onStart(source.getDataLength());
        paused = false;
        drawThread = new Thread(() -> {
            long interval = source.getDataSamplingInterval() > 0 ? source.getDataSamplingInterval() : DEFAULT_INTERVAL_MS;
            while (!Thread.currentThread().isInterrupted()) {
                if (!paused) {
                    byte[] data = source.fetchWaveData();
                    Surface surface = holder.getSurface();
                    Canvas canvas = surface != null && surface.isValid() ? holder.lockCanvas() : null;
                    if (canvas != null) {
                        try {
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            for (IRenderer renderer : renderers) renderer.render(canvas, data);
                        } finally {
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "NierVisualizer");
        drawThread.start();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        if (drawThread != null) {
            drawThread.interrupt();
            drawThread = null;
        }
    }

    public void release() {
        stop();
        dataSource = null;
    }
}
