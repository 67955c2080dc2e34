package com.talbemex.capture.camera;

import java.util.ArrayList;
import java.util.List;

class BufferPool {

  private final List<ImagePlane[]> pool = new ArrayList<>();

  BufferPool(int bufferSize) {
    // The pool starts with one single-plane direct buffer of bufferSize bytes.
    for (int i = 0; i < 1; i++) {
      pool.add(new ImagePlane[]{ ImagePlane.allocate(bufferSize) });
    }
  }

  public synchronized ImagePlane[] acquire() {
    // An empty pool gives null, and keeps doing so until a buffer is released.
    if (pool.isEmpty()) {
      return null;
    } else {
      return pool.remove(0);
    }
  }

  // Clients MUST ensure that buffers are only released once - we do NOT check for duplicates in the pool here!
  public synchronized void release(ImagePlane[] plane) {
    pool.add(plane);
  }
}
