/*
 * Stand-in for the native audio watermark library (libAudioWatermark), which can't be had here: under Robolectric it
 * takes the place of the native methods of com.talbemex.dms.internal.readers.audioreader.AudioNative (registered in
 * src/test/resources/robolectric.properties). It takes the audio and finds no watermark in it.
 */
package stubs.scanning;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.talbemex.dms.internal.readers.audioreader.AudioNative", isInAndroidSdk = false)
public class ShadowAudioNative {
    private static final AtomicLong handles = new AtomicLong();

    @Implementation
    protected long nativeInitialize(int sampleRate) {
        return handles.incrementAndGet();
    }

    @Implementation
    protected void nativeDeinitialize(long nativeHandle) {
    }

    @Implementation
    protected void nativeReset(long nativeHandle) {
    }

    @Implementation
    protected void nativeReceiveData(long nativeHandle, ByteBuffer buffer, int size) {
    }

    @Implementation
    protected void nativeSetIdle(long nativeHandle, int idleMode) {
    }
}
