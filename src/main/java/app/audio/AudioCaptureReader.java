/*
 * Connects an audio capture helper to a native watermark reader through the callback reader base.
 * The helper's listener passes each captured buffer to feedBuffer, which sends the bytes to the
 * native reader while holding the shared lock. Builder.build checks the key and listener and then
 * calls the private constructor, which runs initialize. initialize validates the symbology flags
 * and the audio format, then creates and starts the native reader. reset releases the helper and
 * stops the native reader, and nothing recreates the helper, so startCapture and stopCapture do
 * nothing afterwards.
 */
package app.audio;

import android.util.Log;

import com.talbemex.capture.audio.AudioHelper;
import com.talbemex.dms.R;
import com.talbemex.dms.internal.readers.audioreader.AudioNative;

import java.nio.ByteBuffer;

import app.listener.BufferListener;
import license.License2;
import license.LicenseWrapper;
import reader.CallbackReader;
import reader.ParamMap;
import reader.ReaderCore;
import reader.ReaderException;
import reader.ReaderListener;

/**
 * A class that encapsulates audio processing for digital watermarks.
 */
public class AudioCaptureReader extends CallbackReader {
  /**
   * Built during field initialization, before the constructor body runs, so captured buffers can
   * reach feedBuffer even before initialize has created the native reader.
   */
  private AudioHelper audioCapture = AudioHelper.builder().setListener(
      new BufferListener() {
        @Override
        public void onBuffer(ByteBuffer buffer) {
          AudioCaptureReader.this.feedBuffer(buffer);
        }
      }
  ).build();
  /**
   * Stays null until initialize succeeds and becomes null again after reset, so each use checks
   * for null first.
   */
  private AudioNative nativeReader;
  private int sampleRate = 16000;
  private int channelCount = 1;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Start the processing and reset the payload state of the native reader.
   */
  @Override
  public void start() {
    super.start();
    // After reset this is null, so a restart only runs the base start.
    if (this.nativeReader != null) {
      this.nativeReader.resetPayload();
    }
  }

  @Override
  protected void initialize() throws ReaderException {
    super.initialize();

    // The flags must select audio symbologies only: no audio kind gives "no valid symbology", and
    // any image kind gives "invalid symbology".
    if (!isSupported(this.flags, ReaderCore.ReaderKind.AudioReader)) {
      throw new ReaderException(R.string.error_dms_reader_no_valid_symbology);
    }

    if (isSupported(this.flags, ReaderCore.ReaderKind.ImageReader)) {
      throw new ReaderException(R.string.error_dms_reader_invalid_symbology);
    }

    // Only 16000 Hz mono is accepted, for example 44100 Hz or two channels fails here before any
    // native code loads.
    if (this.sampleRate != 16000 || this.channelCount != 1) {
      throw new ReaderException(R.string.error_dms_reader_audio_unsupported_audio_config);
    }

    // A missing or blocked native library shows up as UnsatisfiedLinkError or SecurityException
    // and is turned into a ReaderException, so build reports every failure with one exception
    // type.
    try {
      this.nativeReader = new AudioNative(this.callback, 0);
      this.nativeReader.start();
    } catch (UnsatisfiedLinkError | SecurityException ex) {
      Log.e("AudioCaptureReader", "Unable to load audio watermark module", ex);
      throw new ReaderException(R.string.error_dms_reader_missing_module_audio);
    }
  }

  @Override
  public void reset() {
    // Taking the lock keeps feedBuffer from writing to the native reader while it is being stopped
    // and cleared.
    this.lock.lock();
    try {
      if (this.audioCapture != null) {
        this.audioCapture.release();
      }
      this.audioCapture = null;

      if (this.nativeReader != null) {
        this.nativeReader.stop();
      }

      this.nativeReader = null;
      // The base reset runs last, after this class has released its own resources.
      super.reset();
    } finally {
      this.lock.unlock();
    }
  }

  public void startCapture() {
    if (this.audioCapture != null) {
      this.audioCapture.start();
    }
  }

  public void stopCapture() {
    if (this.audioCapture != null) {
      this.audioCapture.stop();
    }
  }

  /**
   * Because initialize runs inside the constructor, build returns a fully started reader or
   * throws.
   */
  private AudioCaptureReader(int symbologyFlags, ParamMap config, ReaderListener callback) throws ReaderException {
    super(symbologyFlags, callback, config);
    initialize();
  }

  /**
   * Feeds an audio buffer into the reader.
   *
   * @param buffer A reader buffer.
   */
  public void feedBuffer(ByteBuffer buffer) {
    this.lock.lock();
    try {
      if (buffer.getInt(0) == 0) {
        buffer.getLong(0);
      }
      // After reset, or if initialize failed, incoming buffers are dropped without error.
      if (this.nativeReader != null) {
        this.nativeReader.writeAudio(buffer.array(), buffer.position());
      }
    } finally {
      this.lock.unlock();
    }
  }

  public static class Builder {
    private License2 key;
    private int symbologyFlags;
    private ParamMap config;
    private ReaderListener listener;

    protected Builder() {
    }

    /**
     * If no key was set, a default-built key is validated instead, and a missing listener is
     * rejected before construction; symbologyFlags defaults to 0.
     */
    public AudioCaptureReader build() throws ReaderException {
      if (this.key == null) {
        this.key = License2.newBuilder().build();
      }
      if (!new LicenseWrapper(this.key).isValid()) {
        throw new ReaderException(R.string.error_dms_invalid_key);
      }
      if (this.listener == null) {
        throw new ReaderException(R.string.error_dms_reader_missing_listener);
      }
      return new AudioCaptureReader(this.symbologyFlags, this.config, this.listener);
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
