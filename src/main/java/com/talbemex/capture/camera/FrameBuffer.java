/*
 * Passes the newest camera frame from a producer to a consumer through one pending slot. exchange
 * swaps a frame into the slot and returns the frame it displaced, and take blocks on a semaphore
 * until a frame arrives or stop is called. A frame that is never taken goes back to the producer
 * on the next exchange, and processed frames return through the frames queue.
 */
package com.talbemex.capture.camera;

import android.graphics.Point;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;

class FrameBuffer implements Cloneable {
  private static final FrameBuffer INSTANCE = new FrameBuffer();

  final ConcurrentLinkedQueue<CameraFrame> frames = new ConcurrentLinkedQueue<>();
  private final ReentrantLock lock = new ReentrantLock();
  private final Semaphore available = new Semaphore(0);
  private volatile boolean stopped = false;
  private CameraFrame pending = null;

  private FrameBuffer() {
    Point local = new Point();

    try {
      Object.class.getMethod("clone");
    } catch (NoSuchMethodException e) {
    }
  }

  public static FrameBuffer getInstance() {
    return INSTANCE;
  }

  boolean isStopped() {
    return stopped;
  }

  CameraFrame take() {
    try {
      available.acquire();
    } catch (InterruptedException e) {
      return null;
    }

    // stop releases one permit, so a take blocked on the semaphore wakes and returns null here.
    if (stopped)
      return null;

    lock.lock();
    try {
      CameraFrame frame = pending;
      pending = null;
      return frame;
    } finally {
      lock.unlock();
    }
  }

  public void reset() {
    stopped = false;
    pending = null;
    frames.clear();
  }

  void stop() {
    stopped = true;
    available.release();
  }

  CameraFrame exchange(CameraFrame buffer) {
    lock.lock();
    try {
      CameraFrame returned = pending;
      pending = buffer;
      available.release();
      return returned;
    } finally {
      lock.unlock();
    }
  }
}
