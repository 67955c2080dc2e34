/*
 * Builds an AudioCaptureReader on the first startAudioScan and reuses it across stop and start
 * until destroy drops it. Results and errors reach listeners through notifyResult and notifyError,
 * overridden from ScanReaderBase. A failed build is reported to listeners as the SDK's
 * ReaderException and leaves no reader.
 */
package scan.audio;

import android.content.Context;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.resolver.ScanResultProcessor;
import com.calretra.sdk.scan.ReaderError;
import com.calretra.sdk.scan.audio.AudioScanManager;
import com.calretra.sdk.scan.audio.AudioScanManagerListener;

import java.util.ArrayList;
import java.util.List;

import app.audio.AudioCaptureReader;
import license.License2;
import reader.ReaderCore;
import reader.ReaderException;
import scan.core.ScanReaderBase;

/**
 * Drives microphone capture through an AudioCaptureReader, and relays reader results and errors
 * to every registered listener.
 */
public class MicrophoneAudioScanManager extends ScanReaderBase implements AudioScanManager {

    private final String TAG = "ASM";

    private AudioCaptureReader audioReader;

    /**
     * A plain list that allows duplicates: a listener added twice gets each event twice, and one
     * remove drops only one copy.
     */
    private final List<AudioScanManagerListener> listeners = new ArrayList<>();

    public MicrophoneAudioScanManager(Context context, License2 session, ScanResultProcessor resultProcessor) {
        super(context, session, resultProcessor);
    }

    @Override
    public void addAudioScanManagerListener(final AudioScanManagerListener audioScanManagerListener) {
        listeners.add(audioScanManagerListener);
    }

    @Override
    public void removeAudioScanManagerListener(final AudioScanManagerListener audioScanManagerListener) {
        listeners.remove(audioScanManagerListener);
    }

    /**
     * Restarts the reader so payloads already heard are reported again.
     */
    @Override
    public void clearCache() {
        RezLog.d(TAG, "clearCache: " + audioReader);
        if (audioReader != null) {
            // Does nothing before the first startAudioScan or after destroy.
            audioReader.start();
        }
    }

    /**
     * Builds the reader on first use, then starts recording into it.
     */
    @Override
    public void startAudioScan() {
        RezLog.d(TAG, "startAudioScan: " + audioReader);
        if (audioReader == null) {
            try {
                // The listener passed in is the field inherited from ScanReaderBase; the listeners
                // list is separate from it.
                audioReader = AudioCaptureReader.builder()
                        .setKey(License2.newBuilder().build())
                        .setSymbologyFlags(ReaderCore.combine(ReaderCore.AudioSymbology.Audio_Talbemex))
                        .setListener(listener)
                        .build();
            } catch (ReaderException e) {
                for (AudioScanManagerListener listener : listeners) {
                    // Carries over only the message, from the reader's ReaderException into the
                    // SDK type of the same simple name.
                    listener.onReaderException(new com.calretra.sdk.scan.ReaderException(e.getMessage()));
                }
                // The field stays null, so the next startAudioScan tries to build the reader
                // again.
                return;
            }
        }
        // Also runs for a reader kept from an earlier call, so capture restarts without a rebuild.
        audioReader.startCapture();
    }

    @Override
    public void stopAudioScan() {
        RezLog.d(TAG, "stopAudioScan: " + audioReader);
        if (audioReader != null) {
            audioReader.stopCapture();
        }
    }

    /**
     * Releases the recorder and the reader; the next startAudioScan builds a new one.
     */
    @Override
    public void destroy() {
        RezLog.d(TAG, "destroy: " + audioReader);
        if (audioReader != null) {
            // The reader is reset before the reference is dropped.
            audioReader.reset();
            audioReader = null;
        }
    }

    @Override
    protected void notifyError(final ReaderError error) {
        for (AudioScanManagerListener listener : listeners) {
            listener.onReaderError(error);
        }
    }

    @Override
    protected void notifyResult(final int resultsSize) {
        for (AudioScanManagerListener listener : listeners) {
            listener.onReaderResult(resultsSize);
        }
    }
}
