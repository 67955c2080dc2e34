/*
 * Draws an EAN-13 barcode with ZXing into the luma plane of a 640x480 YUV420 frame. It then feeds
 * that same frame three times to a ReaderBarcode restricted to EAN-13. The first read must report
 * the code and the second nothing. After clearPayload the third must report it again, so the
 * reader's suppression of repeats is held in state that clearPayload resets.
 */
package com.talbemex.dms.internal.readers.barcodereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.talbemex.capture.camera.CameraFrame;
import com.talbemex.capture.camera.FrameFormat;
import com.talbemex.capture.camera.ImagePlane;
import com.talbemex.dms.internal.SdkInitProvider;

import java.nio.ByteBuffer;

import image.ImageData;
import reader.ReaderCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderBarcodeTest {

    /** E2: a camera frame with an EAN-13 code is decoded and reported once, until the payload is cleared. */
    @Test
    public void codeInFrameIsReportedOnceUntilPayloadCleared() throws Exception {
        Robolectric.setupContentProvider(SdkInitProvider.class);
        int width = 640;
        int height = 480;
        // 640*480*3/2 = 460800 bytes, room for the Y plane (307200) plus chroma. Only the Y bytes
        // are written; the rest stay zero, as allocateDirect leaves them.
        ByteBuffer luminance = ByteBuffer.allocateDirect(width * height * 3 / 2);
        BitMatrix code = new MultiFormatWriter().encode("5901234123457", BarcodeFormat.EAN_13, 400, 160);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Offsetting by 120 and 160 puts the 400x160 code at x 120..519 and y 160..319,
                // centred with white margins of 120 and 160 pixels.
                int cx = x - 120;
                int cy = y - 160;
                boolean black = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                // Absolute put, so the buffer's position stays at 0 for the frame to read from the
                // start.
                luminance.put(y * width + x, (byte) (black ? 0 : 255));
            }
        }
        CameraFrame frame = new CameraFrame(new ImagePlane[]{new ImagePlane(luminance, 1, width)}, width, height, width,
                FrameFormat.YUV420, false);
        // A reader limited to EAN-13, so any result must come from the drawn code.
        ReaderBarcode reader = new ReaderBarcode(ReaderCore.combine(ReaderCore.ImageSymbology.Image_1D_EAN13), null, false);

        ImageData first = new ImageData();
        reader.readFrame(first, frame, 1);
        ImageData again = new ImageData();
        reader.readFrame(again, frame, 2);
        reader.clearPayload();
        ImageData cleared = new ImageData();
        reader.readFrame(cleared, frame, 3);
        reader.close();

        assertEquals(1, first.getResults().size());
        // The digits are those encoded at the top of the test, after the reader's
        // "Barcode.EAN13.1.0." prefix.
        assertEquals("Barcode.EAN13.1.0.5901234123457", first.getResults().get(0).getData());
        assertEquals(ReaderCore.ImageSymbology.Image_1D_EAN13, first.getResults().get(0).getSymbology());
        // The same frame read a second time yields nothing while the first payload is still held.
        assertTrue(again.getResults().isEmpty());
        assertEquals(1, cleared.getResults().size());
    }
}
