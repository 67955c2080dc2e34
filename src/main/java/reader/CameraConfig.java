/*
 * Holds the image planes of a camera frame with its width, height and format, exposing only the
 * planes.
 */
package reader;

import app.frame.ImageFormat;
import com.talbemex.capture.camera.ImagePlane;

public class CameraConfig {

    private final ImagePlane[] planes;

    private int width;

    private int height;

    private ImageFormat format;

    public CameraConfig(ImagePlane[] planes, int width, int height, ImageFormat format) {
        this.planes = planes;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    /**
     * Returns the array given to the constructor itself, so element changes by a caller are seen
     * by every holder.
     */
    public ImagePlane[] getPlanes() {
        return this.planes;
    }
}
