package com.calretra.demo.content.scan

import android.media.AudioFormat
import android.media.AudioRecord

/*
The object use to create the specific data converter.
 */
class AudioDataConverterFactory {
    /**
     * Call it through the class, with no instance needed. Any format other than 16-bit or 8-bit
     * PCM throws UnsupportedOperationException instead of returning a converter.
     */
    companion object {
        /*
        In order to adding the new supported audio format, the operators should:
        1.add a converter to handle the audio data with the format.
        2.Add a new case to handle with the format.
       @param audioRecord
      */
        fun getConverterByAudioRecord(audioRecord: AudioRecord): AbsAudioDataConverter = when (audioRecord.audioFormat) {
            //Raw PCM audio data with the 16BIT for every sampled data.
            AudioFormat.ENCODING_PCM_16BIT -> PCM16BitAudioDataConverter(audioRecord)
            //Raw PCM audio data with the 8BIT for every sampled data.
            AudioFormat.ENCODING_PCM_8BIT -> PCM8BitAudioDataConverter(audioRecord)
            else -> throw UnsupportedOperationException("The audio format doesn't support now, audioFormat: ${audioRecord.audioFormat}")
        }
    }
}
