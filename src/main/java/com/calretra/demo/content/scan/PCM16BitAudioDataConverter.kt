package com.calretra.demo.content.scan

import android.media.AudioRecord

/*
* Converts 16-bit PCM samples to 8-bit unsigned wave data, one byte per sample: the high byte of
* each sample, shifted by 128 so silence sits in the middle of the range.
*/
class PCM16BitAudioDataConverter internal constructor(audioRecord: AudioRecord) : AbsAudioDataConverter(audioRecord) {

    override fun convertWaveDataTo(buffer: ByteArray) {
        val samples = ShortArray(buffer.size)
        val read = audioRecord.read(samples, 0, samples.size)
        for (i in 0 until read) {
            buffer[i] = ((samples[i].toInt() shr 8) + 128).toByte()
        }
    }
}
