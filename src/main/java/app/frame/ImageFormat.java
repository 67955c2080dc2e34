/*
 * Maps a camera frame format to this enum by ordinal: ordinal 1 gives ARGB8888, 2 gives YUV420P,
 * and any other gives YUV420.
 */
package app.frame;

import com.talbemex.capture.camera.FrameFormat;

/**
 * Collection of possible image formats.
 */
public enum ImageFormat {
  YUV420,

  ARGB8888,

  YUV420P,
  ;

  public static ImageFormat fromCameraFormat(FrameFormat format) {
    switch (format.ordinal()) {
      case 1:
        return ARGB8888;
      case 2:
        return YUV420P;
      default:
        return YUV420;
    }
  }
}
