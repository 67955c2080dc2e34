package com.calretra.sdk.scan.video;

/**
 * Camera errors reported to {@link VideoScanManagerListener}; the names match the capture layer's
 * codes, which are mapped by name.
 */
public enum CameraError {
    None,
    Error_IO_Exception,
    Error_Camera_Not_Available,
    Error_Access_Exception,
    Error_No_Cameras_Available,
    Error_Camera_Already_Open,
    Error_Camera_Disconnected,
    Error_Configuration_Failed
}
