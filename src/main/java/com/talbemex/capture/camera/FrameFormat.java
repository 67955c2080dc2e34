package com.talbemex.capture.camera;

/**
 * Layout of CameraFrame.data. fromImage always produces YUV420P.
 */
public enum FrameFormat {
  YUV420,
  ARGB8888,

  YUV420P, //  "Planar" YUV420

  @Deprecated
  SENSOR_RAW // RAW Sensor data
  }
