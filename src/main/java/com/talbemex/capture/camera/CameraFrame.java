/*
 * Holds one frame's pixel data, either a byte array or an array of ImagePlane, with its size, row
 * stride, format and copy flag. fromImage wraps an Image's plane buffers without copying them,
 * while the second constructor pairs new data with another frame's metadata.
 */
package com.talbemex.capture.camera;

import android.hardware.camera2.CaptureResult;
import android.media.Image;

public class CameraFrame {

  public final Object data;

  public final int width;

  public final int height;

  // Stride of one row of the image
  public final int rowStride;

  public final FrameFormat format;

  public final boolean copied;

  // Aux camera params
  public float[] transform;
  public float[] inverseTransform;
  public CaptureResult captureResult;

  public CameraFrame(Object data, int width, int height,
                     int rowStride, FrameFormat format, boolean copied) {
    this.data = data;
    this.width = width;
    this.height = height;
    this.rowStride = rowStride;
    this.format = format;
    this.copied = copied;
  }

  /**
   * True for byte arrays, or when any plane holds a non-direct buffer; planes from
   * ImagePlane.allocate are direct, so they give false.
   */
  public boolean hasHeapBuffer() {
    // Byte array data is always on the heap
    if (data instanceof byte[]) {
      return true;
    } else if (data instanceof ImagePlane[]) {
      final ImagePlane[] planes = (ImagePlane[]) data;
      for (ImagePlane plane : planes) {
        if ((plane.buffer != null) && (!plane.buffer.isDirect())) {
          return true;
        }
      }
    }
    return false;
  }

  public static CameraFrame fromImage(final Image image) {
    // Construct a CameraFrame directly from an Image
    final Image.Plane imagePlanes[] = image.getPlanes();
    final ImagePlane planes[] = new ImagePlane[imagePlanes.length];
    for (int i = 0; i < imagePlanes.length; i++) {
      planes[i] = ImagePlane.fromPlane(imagePlanes[i]);
    }

    // The row stride comes from the first plane only, and the format is set to YUV420P whatever
    // the image reports.
    return new CameraFrame(planes,
        image.getWidth(), image.getHeight(), imagePlanes[0].getRowStride(),
        FrameFormat.YUV420P, false);
  }

  public CameraFrame(final Object data, final CameraFrame otherFrame) {
    this.data = data;
    this.width = otherFrame.width;
    this.height = otherFrame.height;
    this.rowStride = otherFrame.rowStride;
    this.format = otherFrame.format;
    this.copied = otherFrame.copied;
    // These arrays and the capture result are shared with the other frame, so changing an element
    // in one shows in both.
    this.transform = otherFrame.transform;
    this.inverseTransform = otherFrame.inverseTransform;
    this.captureResult = otherFrame.captureResult;
  }

  public int getDataSize() {
    int size = 0;
    if (data instanceof byte[]) {
      size = ((byte[])data).length;
    } else if (data instanceof ImagePlane[]) {
      // Only the first plane's capacity counts, and any other data type, or null, gives 0.
      size = ((ImagePlane[]) data)[0].getCapacity();
    }
    return size;
  }

}
