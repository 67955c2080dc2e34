package com.talbemex.capture.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;

import app.compat.CameraApiOverride;
import com.talbemex.dms.internal.SdkInitProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Chooses a camera through the camera2 CameraManager and answers questions about its
 * characteristics.
 */
class CameraSelector
{
  private static final String logTag = "com.talbemex.capture.camera.e";
  private CameraInfo selectedCamera = null;
  private int currentRotation = 0;
  private CameraManager cameraManager = null;
  private CameraCharacteristicsReader characteristicsReader = null;
  private final int outputFormat;
  private final SparseIntArray orientationMap = new SparseIntArray();

  CameraSelector( int imageFormat )
  {
    orientationMap.append( Surface.ROTATION_0, 0 );
    orientationMap.append( Surface.ROTATION_90, 90 );
    orientationMap.append( Surface.ROTATION_180, 180 );
    orientationMap.append( Surface.ROTATION_270, 270 );
    outputFormat = imageFormat;
  }

  /**
   * Resets this selector, removing all device status.
   */
  public void reset()
  {
    cameraManager = null;
    currentRotation = 0;
    selectedCamera = null;
  }

  /**
   * Chooses the first back facing camera, if its hardware level is adequate.
   *
   * @return True if a camera is ready.
   */
  boolean selectCamera()
  {
    // One reader is created and reused; each open replaces its characteristics, and every
    // CameraInfo reads through it.
    if( characteristicsReader == null )
    {
      characteristicsReader = new CameraCharacteristicsReader();
    }

    CameraCharacteristicsReader reader = characteristicsReader;
    CameraInfo backCamera = null;

    // Cleared before scanning so any failure below leaves no camera selected.
    selectedCamera = null;

    if( cameraManager == null )
    {
      cameraManager = (CameraManager)SdkInitProvider.getAppContext().getSystemService( Context.CAMERA_SERVICE );
    }

    if( cameraManager != null )
    {
      try
      {
        if( selectedCamera == null )
        {
          for( String cameraId : cameraManager.getCameraIdList() )
          {
            reader.open( cameraManager, cameraId );
            CameraInfo info = new CameraInfo( reader );

            if( info.isBackFacing() )
            {
              backCamera = info;
              // Stopping here keeps the reader on this camera's characteristics, which CameraInfo
              // reads later.
              break;
            }
          }
        }
        // Only the first back-facing camera is considered; if its hardware level is inadequate, no
        // other camera is tried.
        if( backCamera != null && backCamera.hasAdequateHardware() )
        {
          selectedCamera = backCamera;
        }
      }
      catch( CameraAccessException | IllegalArgumentException cameraAccessException )
      {
        // No camera is selected.
      }
    }
    else
    {
      // Without a CameraManager the failure is reported through the current Camera2Wrapper, if one
      // exists.
      Camera2Wrapper currentCamera = Camera2Wrapper.peekInstance();

      if( currentCamera != null )
      {
        currentCamera.onError( null, CameraHelper.CameraError2.Error_Camera_Not_Available );
      }
    }

    return selectedCamera != null;
  }

  /**
   * Obtains the sensor orientation HW spec.
   *
   * @return The sensor orientation.
   */
  int getSensorOrientation()
  {
    // Also stores the value in currentRotation; 0 when no camera is selected.
    return currentRotation = ( selectedCamera != null ) ? selectedCamera.sensorOrientation : 0;
  }

  /**
   * Obtains the ID of the currently selected camera.
   *
   * @return The camera ID.
   */
  String getCameraId()
  {
    return selectedCamera != null ? selectedCamera.getCameraId() : null;
  }

  /**
   * Returns the largest raw sensor output size for the current camera.
   *
   * @return The output size.
   */
  Size getLargestRawSize()
  {
    return selectedCamera != null ? selectedCamera.getLargestOutputSize() : null;
  }

  /**
   * Checks for edge modes for the current camera.
   *
   * @return True if supported.
   */
  boolean hasEdgeMode()
  {
    return selectedCamera != null ? selectedCamera.hasEdgeModes() : false;
  }

  /**
   * Checks if the current camera contains a flash.
   *
   * @return True if a flash is present.
   */
  boolean hasFlash()
  {
    return selectedCamera != null ? selectedCamera.hasFlash() : false;
  }

  /**
   * Obtains the output size whose area is closest to the given size.
   *
   * @return The image size.
   */
  Size getBestSize( Point requestedSize )
  {
    return selectedCamera != null ? selectedCamera.findClosestSize( requestedSize, outputFormat ) : null;
  }

  /**
   * Checks whether an image taken at the given ISO is accepted.
   *
   * @param iso
   *          The camera ISO setting.
   *
   * @return True to accept it.
   */
  boolean acceptsIso( int iso )
  {
    if( Camera2Wrapper.sensitivityThreshold > 0 && selectedCamera != null )
    {
      // If a threshold is set and the ISO range is known, refuse ISO values at or above the camera's maximum ISO.
      if( selectedCamera.hasSensitivityRange() && iso >= selectedCamera.getMaxIso() )
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Passes a value to the current camera's maximum ISO update.
   *
   * @param iso
   *          The new value.
   */
  void updateMaxIso( int iso )
  {
    if( selectedCamera != null )
    {
      selectedCamera.updateMaxIso( iso );
    }
  }

  /**
   * Checks whether a surface is supported. If it is not, the camera1 API is forced and the app is restarted.
   *
   * @param surface
   *          The surface to check.
   *
   * @return True if supported.
   */
  boolean validateSurface( Surface surface )
  {
    // Re-runs selection when nothing is selected or its characteristics were never read.
    if( selectedCamera == null || !selectedCamera.isReady() )
    {
      selectCamera();
    }

    if( selectedCamera != null )
    {
      CameraHelper.CameraError2 error = CameraHelper.CameraError2.None;

      try
      {
        try
        {
          // An unsupported surface goes to the outer catch and forces camera1; any other exception
          // becomes Error_Access_Exception.
          if( !selectedCamera.isSurfaceSupported( surface ) )
          {
            throw new UnsupportedOperationException();
          }
        }
        catch( Exception exception )
        {
          if( exception instanceof UnsupportedOperationException )
          {
            throw (UnsupportedOperationException)exception;
          }
          else
          {
            error = CameraHelper.CameraError2.Error_Access_Exception;
          }
        }

        // An access error is reported and gives false only when a Camera2Wrapper instance exists;
        // otherwise true is returned.
        if( CameraHelper.CameraError2.None != error )
        {
          Camera2Wrapper camera = Camera2Wrapper.peekInstance();

          if( camera != null )
          {
            camera.onError( null, error );
            return false;
          }
        }
        return true;
      }
      catch( UnsupportedOperationException noSupport )
      {
        // Force camera1.
        CameraApiOverride.get().setForceCamera1( true );
        // Relaunches the app's launch activity with camera1 forced, then kills this process, so
        // this path does not return normally.
        Intent restartIntent = SdkInitProvider.getAppContext().getPackageManager().getLaunchIntentForPackage( SdkInitProvider.getAppContext().getPackageName() );
        restartIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );

        SdkInitProvider.getAppContext().startActivity( restartIntent );
        android.os.Process.killProcess( android.os.Process.myPid() );
      }
    }

    return false;
  }

  /**
   * Helper class to store camera info.
   */
  static class CameraInfo
  {
    private final CameraCharacteristicsReader reader;
    private final int lensFacing;
    private final Rect activeArray;
    private final Integer maxAfRegions;
    private final Integer maxAeRegions;
    private final Integer maxAwbRegions;
    private final int sensorOrientation;
    private final int hardwareLevel;
    private final Range<Integer> sensitivityRange;
    private Integer maxIso;
    private final boolean flashAvailable;
    private final boolean edgeModesAvailable;

    /**
     * Constructor.
     *
     * @param reader
     *          The characteristics reader.
     */
    CameraInfo( CameraCharacteristicsReader reader )
    {
      this.reader = reader;

      activeArray = reader.get( CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE );
      maxAfRegions = reader.get( CameraCharacteristics.CONTROL_MAX_REGIONS_AF );
      maxAeRegions = reader.get( CameraCharacteristics.CONTROL_MAX_REGIONS_AE );
      maxAwbRegions = reader.get( CameraCharacteristics.CONTROL_MAX_REGIONS_AWB );
      // A missing level counts as LEGACY, which hasAdequateHardware rejects.
      hardwareLevel = reader.getInt( CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY );
      sensitivityRange = reader.get( CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE );
      if( sensitivityRange != null )
      {
        if( Camera2Wrapper.sensitivityThreshold > 0 )
        {
          // The threshold is a percentage of the upper limit: an upper limit of 3200 with
          // threshold 50 gives maxIso 1600.
          maxIso = (int)( sensitivityRange.getUpper().floatValue() * Camera2Wrapper.sensitivityThreshold / 100.0f );
        }
        else
        {
          maxIso = sensitivityRange.getUpper();
        }
      }
      flashAvailable = reader.getBoolean( CameraCharacteristics.FLASH_INFO_AVAILABLE, false );
      edgeModesAvailable = reader.supportsValue( CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES, CameraCharacteristics.EDGE_MODE_OFF );

      Integer value = reader.characteristics.get( CameraCharacteristics.SENSOR_ORIENTATION );

      sensorOrientation = ( value != null ) ? value : 0;
      // A missing facing value counts as front, so such a camera is never chosen as the back
      // camera.
      lensFacing = reader.getInt( CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_FRONT );
    }

    /**
     * Returns the largest raw sensor output size available.
     *
     * @return The output size.
     */
    Size getLargestOutputSize()
    {
      StreamConfigurationMap map = reader.get( CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP );
      Size[] rawSizes = map != null ? map.getOutputSizes( ImageFormat.RAW_SENSOR ) : null;

      // Largest by area among the RAW_SENSOR output sizes.
      return rawSizes != null && rawSizes.length > 0 ? Collections.max( Arrays.asList( rawSizes ), new AreaComparator() ) : null;
    }

    /**
     * Obtains the highest accepted ISO: the threshold's share of the sensitivity range's upper
     * limit, as raised by updateMaxIso.
     *
     * @return The maximum ISO.
     */
    int getMaxIso()
    {
      // The scaled and raised maxIso, which is set whenever the range is; callers check
      // hasSensitivityRange first, since the range may be null.
      return maxIso;
    }

    /**
     * Checks for a sensitivity range value.
     *
     * @return True if available.
     */
    boolean hasSensitivityRange()
    {
      return sensitivityRange != null;
    }

    /**
     * Checks whether the hardware is adequate.
     *
     * @return True if adequate.
     */
    boolean hasAdequateHardware()
    {
      boolean strongEnough = false;

      // FULL and LIMITED qualify, and LEVEL_3 too from API 24; LEGACY and any other level do not.
      switch( hardwareLevel )
      {
        case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
        case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:
          strongEnough = true;
          break;
      }

      // LEVEL_3 is only defined from Android N, hence the version check.
      if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
      {
        strongEnough |= hardwareLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3;
      }

      return strongEnough;
    }

    /**
     * Checks whether the edge mode EDGE_MODE_OFF is available.
     *
     * @return True if available.
     */
    boolean hasEdgeModes()
    {
      return edgeModesAvailable;
    }

    /**
     * Checks whether the camera characteristics were read.
     *
     * @return True if they were read.
     */
    boolean isReady()
    {
      return reader.isOpen();
    }

    /**
     * Checks if the camera is back facing.
     *
     * @return True if the camera is back facing.
     */
    boolean isBackFacing()
    {
      return lensFacing == CameraMetadata.LENS_FACING_BACK;
    }

    /**
     * Checks if a flash is available.
     *
     * @return True if available.
     */
    boolean hasFlash()
    {
      return flashAvailable;
    }

    /**
     * Checks whether the output surface is supported.
     *
     * @param surface
     *          The surface to check.
     *
     * @return True if supported.
     */
    private boolean isSurfaceSupported( Surface surface )
    {
      StreamConfigurationMap streamConfigMap = reader.get( CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP );
      boolean supports = false;

      if( streamConfigMap != null && surface != null )
      {
        try
        {
          // Some devices throw instead of answering; that counts as unsupported, which makes
          // validateSurface force camera1.
          if( streamConfigMap.isOutputSupportedFor( surface ) )
          {
            supports = true;
          }
        }
        catch( UnsupportedOperationException noSupport )
        {
          Log.i( logTag, "Device does not implement isOutputSupportedFor()" );
        }
      }

      return supports;
    }

    /**
     * Finds the closest size for a buffer size.
     *
     * @param requestedSize
     *          The requested size.
     * @param outputFormat
     *          The image format.
     *
     * @return The matching size.
     */
    Size findClosestSize( Point requestedSize, int outputFormat )
    {
      StreamConfigurationMap map = reader.get( CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP );
      Size bestSize = null;

      if( map != null )
      {
        Size[] choices = map.getOutputSizes( outputFormat );
        Size referenceSize = new Size( requestedSize.x, requestedSize.y );

        if( choices.length != 0 )
        {
          // An empty list gives null and a single entry is returned as is.
          bestSize = choices[0];
          if( choices.length != 1 )
          {
            int diff = Integer.MAX_VALUE;
            // Scroll through the choices to find the closest.
            for( Size size : choices )
            {
              // Area difference from the reference: against 1280x720 (921600), 640x480 differs by
              // 614400 and 1920x1080 by 1152000, so 640x480 wins. Ties keep the earlier entry.
              int newDiff = Math.abs( size.getWidth() * size.getHeight() - referenceSize.getWidth() * referenceSize.getHeight() );
              if( diff > newDiff )
              {
                diff = newDiff;
                bestSize = size;
              }
            }
          }
        }
      }
      return bestSize;
    }

    /**
     * Obtains the ID of the current camera.
     *
     * @return The camera ID.
     */
    String getCameraId()
    {
      return reader.getCameraId();
    }

    /**
     * Raises the maximum ISO to the given value if that exceeds it by more than 200.
     *
     * @param iso
     *          The new value.
     */
    void updateMaxIso( int iso )
    {
      if( maxIso != null )
      {
        // Raised only when the new value exceeds the current one by more than 200: from 800, 1000
        // leaves it unchanged and 1001 replaces it. Nothing happens without a sensitivity range.
        if( ( maxIso + 200 ) < iso )
        {
          maxIso = iso;
        }
      }
    }
  }

  /**
   * Size accessor helper.
   */
  static class AreaComparator implements Comparator
  {
    @Override
    public int compare( Object lhs, Object rhs )
    {
      Size lhsSize = (Size)lhs;
      Size rhsSize = (Size)rhs;
      // Areas and their difference are computed in long so large sizes cannot overflow; signum
      // gives -1, 0 or 1.
      long lhsArea = (long)lhsSize.getWidth() * lhsSize.getHeight();
      long rhsArea = (long)rhsSize.getWidth() * rhsSize.getHeight();

      return Long.signum( lhsArea - rhsArea );
    }
  }

  /**
   * Helper class to interface with the camera characteristics.
   */
  static class CameraCharacteristicsReader
  {
    private CameraCharacteristics characteristics;
    private String cameraId;

    /**
     * Checks whether the support feature information contains a certain value.
     *
     * @param key
     *          The information key.
     * @param test
     *          The value to check.
     *
     * @return True if the key exists and the value is available.
     */
    boolean supportsValue( CameraCharacteristics.Key<int[]> key, int test )
    {
      boolean supports = false;

      if( characteristics != null )
      {
        try
        {
          int[] list = characteristics.get( key );

          if( list != null )
          {
            for( Integer value : list )
            {
              if( value != null && value == test )
              {
                supports = true;
                break;
              }
            }
          }
        }
        catch( Exception exception )
        {
          // Ignored; the value counts as unsupported.
        }
      }

      return supports;
    }

    /**
     * Opens the camera with the specified ID.
     *
     * @param cameraManager
     *          The camera manager.
     * @param cameraId
     *          The camera ID.
     *
     * @throws CameraAccessException
     */
    void open( CameraManager cameraManager, String cameraId ) throws CameraAccessException
    {
      // The ID is cleared first so a failed open leaves neither an ID nor characteristics; the
      // exception is rethrown to the caller.
      this.cameraId = null;

      try
      {
        characteristics = cameraManager.getCameraCharacteristics( cameraId );
        this.cameraId = cameraId;
      }
      catch( CameraAccessException cameraAccessException )
      {
        characteristics = null;
        throw cameraAccessException;
      }
    }

    /**
     * Checks whether the reader has been opened yet.
     *
     * @return True if opened.
     */
    boolean isOpen()
    {
      return characteristics != null;
    }

    /**
     * Obtains the ID of the current camera.
     *
     * @return The camera ID.
     */
    String getCameraId()
    {
      return cameraId;
    }

    /**
     * Obtains an integer value of a specific camera characteristic.
     *
     * @param key
     *          The characteristic identifier.
     * @param value
     *          The default value to use.
     *
     * @return Either the characteristic value or the default value if the key was not found.
     */
    int getInt( CameraCharacteristics.Key<Integer> key, int value )
    {
      if( characteristics != null )
      {
        Integer foundValue = characteristics.get( key );
        if( foundValue != null )
        {
          value = foundValue.intValue();
        }
      }
      return value;
    }

    /**
     * Obtains an boolean value of a specific camera characteristic.
     *
     * @param key
     *          The characteristic identifier.
     * @param value
     *          The default value to use.
     *
     * @return Either the characteristic value or the default value if the key was not found.
     */
    boolean getBoolean( CameraCharacteristics.Key<Boolean> key, boolean value )
    {
      if( characteristics != null )
      {
        Boolean foundValue = characteristics.get( key );

        if( foundValue != null )
        {
          value = foundValue;
        }
      }

      return value;
    }

    /**
     * Obtains an object-backed value of a specific camera characteristic.
     *
     * @param key
     *          The characteristic identifier.
     *
     * @return The characteristic value or null if not found.
     */
    <T> T get( CameraCharacteristics.Key<T> key )
    {
      // Null when the reader is not open or the key is absent.
      return characteristics != null ? characteristics.get( key ) : null;
    }
  }
}
