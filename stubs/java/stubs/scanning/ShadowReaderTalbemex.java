/*
 * Stand-in for the native image watermark library (libImageWatermark), which can't be had here: under Robolectric it
 * takes the place of the native methods of com.talbemex.dms.internal.readers.imagereader.ReaderTalbemex (registered
 * in src/test/resources/robolectric.properties). It opens readers and finds no watermark in any frame.
 */
package stubs.scanning;

import com.talbemex.dms.internal.readers.NativeTalbemexResult;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.talbemex.dms.internal.readers.imagereader.ReaderTalbemex", isInAndroidSdk = false)
public class ShadowReaderTalbemex {
    private static final AtomicLong handles = new AtomicLong();

    @Implementation
    protected static void nativeInit(int numberOfFilters) {
    }

    @Implementation
    protected long nativeInitialize(int flags, int sparkleMode, String tomlPatch, byte[] key) {
        return handles.incrementAndGet();
    }

    @Implementation
    protected NativeTalbemexResult[] nativeReadImage(long handle, int imageType, ByteBuffer data, int w, int h, int rowStride, int sharpId) {
        return null;
    }

    @Implementation
    protected NativeTalbemexResult[] nativeReadImagePlanar(long handle, int imageType, ByteBuffer data0, ByteBuffer data1, ByteBuffer data2,
            int w, int h, int rowStride0, int pixelStride0, int rowStride1, int pixelStride1, int sharpId) {
        return null;
    }

    @Implementation
    protected NativeTalbemexResult[] nativeReadImageRaw(long handle, ByteBuffer data0, int w, int h, int sharpId, float[] colorTransform,
            float[] colorGains) {
        return null;
    }

    @Implementation
    protected void nativeUninitialize(long handle) {
    }
}
