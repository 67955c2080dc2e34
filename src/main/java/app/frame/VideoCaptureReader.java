/*
 * Runs camera frames through native image readers and reports one combined result per frame.
 * setCamera installs a listener that forwards each frame to onFrame. onFrame copies heap-backed
 * frames into a pooled buffer, numbers them, and passes each to every reader. It then waits on a
 * shared semaphore for one permit per reader before it stores the frame and dispatches the result.
 * reconfigure, which the constructor calls, closes the old readers, resets the frame pool and
 * counter, and reads the storage option. initialize then builds readers from the symbology flags
 * and wires each one to the semaphore and to the enabled state. reset also detaches the camera.
 */
package app.frame;

import android.graphics.Point;
import android.util.Log;

import com.talbemex.capture.camera.CameraFrame;
import com.talbemex.capture.camera.CameraHelper;
import com.talbemex.capture.camera.FrameFormat;
import com.talbemex.capture.camera.FrameListener;
import com.talbemex.dms.R;
import com.talbemex.dms.internal.ImageFramePool;
import com.talbemex.dms.internal.SdkInitProvider;
import com.talbemex.dms.internal.readers.barcodereader.ReaderBarcode;
import com.talbemex.dms.internal.readers.imagereader.ReaderTalbemex;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import barcode.reader.BaseNativeReader;
import barcode.reader.FramePool;
import image.ImageData;
import license.License2;
import license.LicenseWrapper;
import reader.CallbackReader;
import reader.ParamMap;
import reader.ReaderCore;
import reader.ReaderException;
import reader.ReaderListener;

/**
 * Encapsulates the handling of a video stream.
 * To setup a camera, instantiate a {@link CameraHelper CameraHelper} and call {@link #setCamera}
 */
public class VideoCaptureReader extends CallbackReader {
  /**
   * Filled by initialize and closed and emptied by onInitialize; onFrame waits for as many permits
   * as this list has entries.
   */
  final List<BaseNativeReader> readers = new ArrayList<>();
  private CameraHelper camera = null;
  private ImageFramePool imageFramePool;
  private final ReaderCore.ScanMode captureMode;
  private FramePool bufferPool = new FramePool();
  /**
   * True only when the EnableImageFrameStorage parameter equals "0".
   */
  private boolean frameStorageDisabled;
  /**
   * Replaced by a zero-permit semaphore on each initialize and handed to every reader.
   */
  private Semaphore pendingFrames;
  private int frameIndex;

  /**
   * Closes all readers and clears both pools. Only reset detaches the camera, so reconfigure keeps
   * it attached. Callers already hold the lock, so it must be reentrant.
   */
  private void releaseResources(boolean detach) {
    lock.lock();
    try {
      if (detach) {
        detachCamera();
      }
      // Used here to tear down: it closes every native reader and empties the list.
      onInitialize();
      if (imageFramePool != null) {
        imageFramePool.clear();
      }
      bufferPool.clear();
    } finally {
      lock.unlock();
    }
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Sets the camera for the digital watermarking reader.
   * <p>
   * This can be called more than once. When called, it will detach any previously attached camera.
   * </p>
   *
   * @param camera The camera control interface for this SDK.
   */
  public void setCamera(CameraHelper camera) {
    // Clearing the previous camera's listener stops it from delivering frames to this reader.
    if (this.camera != null) {
      detachCamera();
    }

    this.camera = camera;

    // The camera must be non-null because the listener is set on it directly; ReaderException from
    // onFrame is only printed, since the listener cannot pass it on.
    camera.setEventListener(new FrameListener() {
      @Override
      public void onFrame(CameraFrame frame) {
        try {
          VideoCaptureReader.this.onFrame(frame);
        } catch (ReaderException e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  protected void reconfigure() throws ReaderException {
    super.reconfigure();
    this.lock.lock();
    try {
      // Passing false keeps the camera attached across reconfiguration, and holding the lock keeps
      // onFrame out while the readers are closed and rebuilt.
      releaseResources(false);
      this.imageFramePool = ImageFramePool.getInstance();
      this.frameIndex = 0;
      this.frameStorageDisabled = ParamMap.equalsValue(this.params, "EnableImageFrameStorage", "0");

      initialize();
    } finally {
      this.lock.unlock();
    }
  }

  @Override
  public void reset() {
    this.lock.lock();
    try {
      releaseResources(true);
      super.reset();
    } finally {
      this.lock.unlock();
    }
  }

  @Override
  protected void onInitialize() {
    // Each reader is closed before the list is cleared, so no native reader stays open after the
    // list is emptied.
    for (BaseNativeReader reader : this.readers) {
      reader.close();
    }
    this.readers.clear();
  }

  /**
   * Detaches the Camera from the reader.
   * <p>
   * Once detached, no more frames will be given to the reader for processing.
   * </p>
   */
  public void detachCamera() {
    if (this.camera != null) {
      this.camera.setEventListener(null);
    }
    this.camera = null;
  }

  private VideoCaptureReader(int symbologyFlags, ReaderCore.ScanMode captureMode, boolean enabled, ParamMap config, ReaderListener callback, CameraHelper camera) throws ReaderException {
    super(symbologyFlags, callback, config);
    this.captureMode = captureMode;
    // Enabled is stored before reconfigure, so initialize can copy it into the readers it creates.
    setEnabled(enabled);
    if (camera != null) {
      setCamera(camera);
    }
    reconfigure();
  }

  /**
   * Start the processing and clear the payload state of every reader.
   */
  @Override
  public void start() {
    super.start();
    for (BaseNativeReader reader : this.readers) {
      reader.clearPayload();
    }
  }

  /**
   * Feed a camera frame to the system.
   *
   * @param frame The camera frame to process.
   * @throws ReaderException if no buffer could be allocated for the frame.
   */
  public void onFrame(CameraFrame frame) throws ReaderException {
    this.lock.lock();
    FramePool.PooledFrame pooledFrame = null;
    try {
      ImageData result = new ImageData();

      // frameIndex still holds the previous frame's number here, so this frees the slot stored for
      // that frame, which is 0 on the first frame.
      this.imageFramePool.releaseFrame(this.frameIndex);
      CameraFrame captureFrame = frame;
      // Heap backed frames are copied into a pooled buffer before processing
      if (captureFrame.hasHeapBuffer()) {
        int size = captureFrame.getDataSize();
        // The pooled buffer is sized to the frame data, and fill returns a frame backed by it or
        // null, which leads to the allocation error below.
        pooledFrame = this.bufferPool.acquire(size);

        captureFrame = pooledFrame.fill(captureFrame);
      }

      if (captureFrame == null) {
        throw new ReaderException(R.string.error_dms_reader_image_alloc_failed);
      }

      // The first frame after reconfigure gets index 1.
      this.frameIndex++;
      result.setFrameIndex(this.frameIndex);

      for (BaseNativeReader reader : this.readers) {
        reader.readFrame(result, captureFrame, this.frameIndex);
      }

      try {
        // This blocks until the readers have released one permit each, and returns at once when
        // there are no readers; an interrupt is only logged and processing continues.
        this.pendingFrames.acquire(this.readers.size());
      } catch (InterruptedException e) {
        Log.e("VideoCaptureReader", "NRR: " + "Await interrupted", e);
      }

      boolean isRaw = (captureFrame.format == FrameFormat.SENSOR_RAW);
      // The camera frame is kept under its index only when no reader already set one, storage is
      // enabled and the format is not raw sensor data.
      if (result.getFrame() == null && (!this.frameStorageDisabled) && !isRaw) {
        result.setFrame(this.frameIndex, captureFrame);
      }

      // The buffer goes back to the pool before dispatch, and nulling the reference stops the
      // finally block from releasing it a second time; the finally block only releases it when an
      // exception skipped this step.
      if (pooledFrame != null) {
        this.bufferPool.release(pooledFrame);
        pooledFrame = null;
      }

      result.setSize(new Point(captureFrame.width, captureFrame.height));
      dispatchResult(result, ReaderCore.InputType.Image);
    } finally {
      if (pooledFrame != null) {
        this.bufferPool.release(pooledFrame);
      }
      this.lock.unlock();
    }
  }

  @Override
  protected void initialize() throws ReaderException {
    super.initialize();
    // The flags must select image symbologies only; any audio kind is rejected.
    if (!isSupported(this.flags, ReaderCore.ReaderKind.ImageReader)) {
      throw new ReaderException(R.string.error_dms_reader_no_valid_symbology);
    }

    if (isSupported(this.flags, ReaderCore.ReaderKind.AudioReader)) {
      throw new ReaderException(R.string.error_dms_reader_invalid_symbology);
    }

    // Without the Image_Talbemex symbology, setup continues only when the OptionEntry4 parameter
    // equals "1".
    if (!ReaderCore.ImageSymbology.Image_Talbemex.matches(this.flags)) {
      if (!ParamMap.equalsValue(this.params, "OptionEntry4", "1"))
        throw new ReaderException(R.string.error_dms_reader_image_talbemex_required);
    }

    // Each reader kind is added only if the flags contain a format it supports, so one or both
    // readers may be created. A load failure becomes a module-missing error, and a ReaderException
    // is rethrown with its own message or the invalid-parameter string.
    if (ReaderTalbemex.isSupportedFormat(this.flags)) {
      try {
        ReaderTalbemex readerTalbemex = new ReaderTalbemex(this.flags, this.params, true);
        this.readers.add(readerTalbemex);
      } catch (UnsatisfiedLinkError | SecurityException ex) {
        Log.e("VideoCaptureReader", "Unable to load watermark lib", ex);
        throw new ReaderException(R.string.error_dms_reader_missing_module_watermark);
      } catch (ReaderException e) {
        String errorMsg = e.getMessage();
        if (errorMsg == null) {
          errorMsg = SdkInitProvider.getAppContext().getResources().getString(R.string.error_dms_reader_invalid_parameter);
        }
        Log.e("VideoCaptureReader", errorMsg, e);
        throw new ReaderException(errorMsg);
      }
    }

    // Mirrors the watermark reader setup above, but reports the barcode module as missing.
    if (ReaderBarcode.isSupportedFormat(this.flags)) {
      try {
        ReaderBarcode readerBarcode = new ReaderBarcode(this.flags, this.params, true);
        this.readers.add(readerBarcode);
      } catch (UnsatisfiedLinkError | SecurityException ex) {
        Log.e("VideoCaptureReader", "Unable to load watermark lib", ex);
        throw new ReaderException(R.string.error_dms_reader_missing_module_barcode);
      } catch (ReaderException e) {
        String errorMsg = e.getMessage();
        if (errorMsg == null) {
          errorMsg = SdkInitProvider.getAppContext().getResources().getString(R.string.error_dms_reader_invalid_parameter);
        }
        Log.e("VideoCaptureReader", errorMsg, e);
        throw new ReaderException(errorMsg);
      }
    }

    ImageFramePool.getInstance().setLogLevel(0);
    this.pendingFrames = new Semaphore(0);
    // Every reader shares the same semaphore and takes the current enabled flag.
    for (BaseNativeReader reader : this.readers) {
      reader.setReadSemaphore(this.pendingFrames);
      reader.setEnabled(this.enabled);
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // The readers follow the enabled state; before initialize the list is empty, and initialize
    // applies the flag itself.
    for (BaseNativeReader reader : this.readers) {
      reader.setEnabled(enabled);
    }
  }

  public static class Builder {
    private ParamMap config;
    private ReaderListener listener;
    private CameraHelper camera;
    private License2 key;
    /**
     * If unset, the scan mode is the default mode and the reader starts enabled.
     */
    private ReaderCore.ScanMode mode = ReaderCore.ScanMode.defaultMode;
    private boolean enabled = true;
    private int symbologyFlags;

    protected Builder() {
    }

    public VideoCaptureReader build() throws ReaderException {
      if (this.key == null) {
        this.key = License2.newBuilder().build();
      }
      if (!new LicenseWrapper(this.key).isValid()) {
        throw new ReaderException(R.string.error_dms_invalid_key);
      }
      if (this.listener == null) {
        throw new ReaderException(R.string.error_dms_reader_missing_listener);
      }
      // Any camera given here is attached before reconfigure builds the readers.
      return new VideoCaptureReader(this.symbologyFlags, this.mode, this.enabled, this.config, this.listener, this.camera);
    }

    public Builder setCamera(CameraHelper camera) {
      this.camera = camera;
      return this;
    }

    public Builder setConfig(ParamMap config) {
      this.config = config;
      return this;
    }

    public Builder setListener(ReaderListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder setKey(License2 key) {
      this.key = key;
      return this;
    }

    public Builder setSymbologyFlags(int symbologyFlags) {
      this.symbologyFlags = symbologyFlags;
      return this;
    }
  }
}
