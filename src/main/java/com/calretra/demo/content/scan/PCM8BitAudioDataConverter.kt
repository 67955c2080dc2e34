package com.calretra.demo.content.scan

import android.media.AudioRecord

/*
* 8-bit PCM is already unsigned 8-bit wave data, so the samples are read into the buffer as they
* are.
*/
class PCM8BitAudioDataConverter internal constructor(audioRecord: AudioRecord) : AbsAudioDataConverter(audioRecord) {

    override fun convertWaveDataTo(buffer: ByteArray) {
        audioRecord.read(buffer, 0, buffer.size)
    }
}
