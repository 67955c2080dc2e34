package com.talbemex.capture.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

/**
 * Picks a sample rate and the buffer and chunk sizes, assuming mono 16-bit PCM.
 */
class AudioConfiguration {

    /**
     * Tried in this order; the first rate the device accepts wins.
     */
    private static final int[] SUPPORTED_RATES = { 16000, 8000, 11025, 22050, 44100, 48000 };
    private int sampleRate = 0;
    private int minBufferSize = 0;
    private int notificationSize, bufferSize;
    /**
     * Replaced by setCandidateRates; the array is not copied.
     */
    private int[] candidateRates = SUPPORTED_RATES;

    public AudioConfiguration(int channelConfig, int pcmFormat) {
    }

    public void setCandidateRates(int[] rates){
        candidateRates = rates;
    }

    public int getNotificationSize() {
        return this.notificationSize;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    /**
     * Returns true once a rate works; on ERROR it stops trying and returns false.
     */
    public boolean findWorkingConfig() {
        boolean foundRate = false;
        for (int rate : candidateRates) {
            int minSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // A general failure ends the search instead of trying further rates.
            if (minSize == AudioRecord.ERROR) {
                Log.e("AudioConfiguration", "Call to getMinBufferSize failed");
                foundRate = false;
                break;
            }
            // This rate is unsupported; try the next.
            if (minSize == AudioRecord.ERROR_BAD_VALUE) continue;

            minBufferSize = minSize;
            sampleRate = rate;
            // One second of mono 16-bit audio: 16000 Hz gives 16000 * 2 * 1 = 32000 bytes.
            int minimum = sampleRate * 2 * 1;
            if(minSize < minimum) {
                this.bufferSize = minimum;
            } else {
                this.bufferSize = minSize;
            }
            // 0.125 is never above 1, so the chunk is always an eighth of the buffer.
            float notificationRate = 0.125F;
            int minSamples = 1;
            if(notificationRate > minSamples) {
                notificationSize = minSamples;
            } else {
                // 32000 bytes gives 4000-byte chunks, 125 ms at 16000 Hz.
                notificationSize = (int)(bufferSize * notificationRate);
            }
            foundRate = true;
            break;
        }
        return foundRate;
    }

    public void setSampleRate(int rate) {
        this.sampleRate = rate;
    }

    public int getBufferSize() {
        return this.bufferSize;
    }
}
