package com.calretra.demo.content.scan

import android.media.AudioRecord

/*
* The PCM audio data converter, the PCM audio data is the original wave data of audio, the
* data is raw wave data with different type.
*/
abstract class AbsAudioDataConverter internal constructor(protected val audioRecord: AudioRecord) {
    /*
    The minimum buffer size to new a AudioRecord instance successfully.
     */
    protected val minBufferSize: Int by lazy {
        // Computed once, on first access, from the record's own settings. It is not checked here,
        // and AudioRecord.getMinBufferSize returns a negative error code for unsupported settings.
        AudioRecord.getMinBufferSize(audioRecord.sampleRate,
                audioRecord.channelConfiguration, audioRecord.audioFormat)
    }

    /*
    * Convert the audio data with the format of PCM to the wave data, namely wave raw data.
    * The PCM audio data type should be the sub-class types of this class initialized with.
      @param buffer the byte array to store the data read from audio record.
     */
    abstract fun convertWaveDataTo(buffer: ByteArray)
}
