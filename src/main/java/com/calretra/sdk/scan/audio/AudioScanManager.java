package com.calretra.sdk.scan.audio;

/**
 * Microphone scanning: records audio, feeds the audio reader and reports to its listeners.
 */
public interface AudioScanManager {

    void addAudioScanManagerListener(AudioScanManagerListener audioScanManagerListener);

    void removeAudioScanManagerListener(AudioScanManagerListener audioScanManagerListener);

    void clearCache();

    void startAudioScan();

    void stopAudioScan();

    void destroy();
}
