/*
 * Counts items in flight against a limit, and leaves image processing and acceptance to
 * subclasses.
 */
package com.talbemex.capture.camera;

import android.hardware.camera2.CaptureResult;
import android.media.Image;

abstract class InFlightLimiter
{
  private final int maxInFlight;
  private int inFlight;

  InFlightLimiter( int maxFlights )
  {
    maxInFlight = maxFlights;
    inFlight = 0;
  }

  void acquire()
  {
    inFlight++;
  }

  boolean hasCapacity()
  {
    // One slot is kept spare: with a limit of 3, there is capacity only while fewer than 2 are in
    // flight.
    return inFlight < ( maxInFlight - 1 );
  }

  void release()
  {
    inFlight--;
  }

  abstract void processImage( Image image, FrameFormat frameFormat, CaptureResult captureResult );

  abstract boolean canAccept();

}
