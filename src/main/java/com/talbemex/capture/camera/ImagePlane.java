package com.talbemex.capture.camera;

import android.media.Image;

import java.nio.ByteBuffer;

public class ImagePlane {

  public ByteBuffer buffer;

  public int pixelStride;

  public int rowStride;

  public ImagePlane(ByteBuffer buffer, int pstride, int rstride) {
    this.buffer = buffer;
    pixelStride = pstride;
    rowStride = rstride;
  }

  public void rewindBuffer() {
    if (buffer != null) {
      buffer.rewind();
    }
  }

  public ImagePlane(ImagePlane planeToCopy) {
    // Deep copy into a new direct buffer.
    this.buffer = copyBuffer(planeToCopy.buffer);
    this.pixelStride = planeToCopy.pixelStride;
    this.rowStride = planeToCopy.rowStride;
  }

  private ByteBuffer copyBuffer(final ByteBuffer bufToCopy) {
    if (bufToCopy != null) {
      // Copies from position 0 up to the limit into a direct buffer of the same capacity. Both
      // buffers are left at position 0.
      bufToCopy.rewind();
      final ByteBuffer destBuf = ByteBuffer.allocateDirect(bufToCopy.capacity());
      destBuf.put(bufToCopy);
      destBuf.rewind();
      bufToCopy.rewind();
      return destBuf;
    }
    return null;
  }

  public static ImagePlane allocate(int size) {
    // Strides stay 0 until set or assigned.
    ImagePlane newPlane = new ImagePlane();
    newPlane.buffer = ByteBuffer.allocateDirect(size);
    return newPlane;
  }

  // Wraps the plane's buffer without copying it
  public static ImagePlane fromPlane(Image.Plane imagePlane) {
    ImagePlane newPlane = new ImagePlane();
    newPlane.setPlane(imagePlane);
    return newPlane;
  }

  // Special constructor for private use
  private ImagePlane() {
  }

  public void setPlane(Image.Plane imagePlane) {
    // Shares the Image's buffer, so the data is valid only while that Image is open.
    this.buffer = imagePlane.getBuffer();
    this.pixelStride = imagePlane.getPixelStride();
    this.rowStride = imagePlane.getRowStride();
  }

  public ImagePlane(Image.Plane imagePlane) {
    // Unlike fromPlane, this copies the data into a new direct buffer.
    this.buffer = copyBuffer(imagePlane.getBuffer());
    this.pixelStride = imagePlane.getPixelStride();
    this.rowStride = imagePlane.getRowStride();
  }

  public int getCapacity() {
    int capacity = 0;
    if (buffer != null) {
      capacity = buffer.capacity();
    }
    return capacity;
  }

  /**
   * Copy data from another plane into this one.
   *
   * The new plane will contain all the data found in the other plane.
   * If this plane's buffer is null or smaller than the other plane's buffer,
   * it will be replaced by a copy of the other plane's buffer; stride values are copied.
   */
  public void assignFrom(ImagePlane other) {
    // Reallocate our buffer if there's not enough room to store the new data
    if ((buffer == null) || (other.buffer == null)
        || (buffer.capacity() < other.buffer.capacity())) {
      // A null source leaves this plane with a null buffer.
      this.buffer = copyBuffer(other.buffer);
    } else {
      // Buffer is big enough - directly update our underlying memory
      ByteBuffer destBuf = this.buffer;
      ByteBuffer srcBuf = other.buffer;
      destBuf.rewind();
      srcBuf.rewind();
      // After the rewinds, put copies the source's remaining bytes. Both buffers end at position
      // 0.
      destBuf.put(srcBuf);
      destBuf.rewind();
      srcBuf.rewind();
    }
    this.pixelStride = other.pixelStride;
    this.rowStride = other.rowStride;
  }

  public void updateFromPlane(Image.Plane plane) {
    // Allocate a copy when there is no buffer yet
    if (buffer == null) {
      buffer = copyBuffer(plane.getBuffer());
    } else {
      // The existing buffer must hold the plane's bytes. Otherwise put throws
      // BufferOverflowException and the strides are not updated.
      ByteBuffer sourceBuf = plane.getBuffer();
      buffer.rewind();
      sourceBuf.rewind();
      buffer.put(sourceBuf);
      buffer.rewind();
      sourceBuf.rewind();
    }
    this.pixelStride = plane.getPixelStride();
    this.rowStride = plane.getRowStride();
  }
}
