// Stand-in for net.glxn.qrgen:android (not served by Maven Central; qrgen core and zxing are): a QR code of a text
// as an Android bitmap, encoded by zxing through qrgen core's AbstractQRCode.
package net.glxn.qrgen.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.glxn.qrgen.core.AbstractQRCode;
import net.glxn.qrgen.core.exception.QRGenerationException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class QRCode extends AbstractQRCode {

    private final String text;

    protected QRCode(String text) {
        this.text = text;
        qrWriter = new QRCodeWriter();
    }

    /** A QR code of the given text, at qrgen core's default size (125 x 125). */
    public static QRCode from(String text) {
        return new QRCode(text);
    }

    /** The code as a bitmap: black modules on white. */
    public Bitmap bitmap() {
        try {
            BitMatrix matrix = createMatrix(text);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            throw new QRGenerationException("Failed to create QR bitmap", e);
        }
    }

    @Override
    public File file() {
        try {
            File file = createTempFile();
            writeToFile(file);
            return file;
        } catch (IOException e) {
            throw new QRGenerationException("Failed to create QR file", e);
        }
    }

    @Override
    public File file(String name) {
        try {
            File file = createTempFile(name);
            writeToFile(file);
            return file;
        } catch (IOException e) {
            throw new QRGenerationException("Failed to create QR file", e);
        }
    }

    private void writeToFile(File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            writeToStream(out);
        }
    }

    /** Writes the code as PNG. */
    @Override
    protected void writeToStream(OutputStream stream) throws IOException {
        bitmap().compress(Bitmap.CompressFormat.PNG, 100, stream);
    }
}
