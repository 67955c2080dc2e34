/*
 * Stand-in for the native barcode library (libImageBarcode), which can't be had here: under Robolectric it takes the
 * place of the native methods of com.talbemex.dms.internal.readers.barcodereader.ReaderBarcode (registered in
 * src/test/resources/robolectric.properties) and decodes the frame's luminance plane with ZXing. It answers in the
 * reader's JSON: {"barcodes": [{"code": hex of "Barcode.<SUBTYPE>.1.0.<text>", "type": symbology bit, "points":
 * [[x, y] x 4], "centerdistance": n}], "perfdata": [], "frame": n}, corners relative to the crop.
 */
package stubs.scanning;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import reader.ReaderCore.ImageSymbology;

@Implements(className = "com.talbemex.dms.internal.readers.barcodereader.ReaderBarcode", isInAndroidSdk = false)
public class ShadowReaderBarcode {
    private static final AtomicLong handles = new AtomicLong();
    private static final Map<Long, Options> readers = new HashMap<>();

    /** What a reader was opened with. */
    private static final class Options {
        final int flags;
        boolean invertedRead;
        int itfMinLength = 10;

        Options(int flags) {
            this.flags = flags;
        }
    }

    @Implementation
    protected long nativeInitialize(int flags) {
        long handle = handles.incrementAndGet();
        synchronized (readers) {
            readers.put(handle, new Options(flags));
        }
        return handle;
    }

    @Implementation
    protected void nativeSetOptions(long handle, boolean invertedRead, int readDistance, int itfMinLength, int option20) {
        Options options = options(handle);
        if (options != null) {
            options.invertedRead = invertedRead;
            options.itfMinLength = itfMinLength;
        }
    }

    @Implementation
    protected String nativeReadImageSP(long handle, Object data, int w, int h, int rowStride, int cropX, int cropY,
            int cropWidth, int cropHeight, int imageType, boolean isRepeatFrame, int frameNum) {
        return read(handle, (ByteBuffer) data, rowStride, h, cropX, cropY, cropWidth, cropHeight, isRepeatFrame, frameNum);
    }

    @Implementation
    protected String nativeReadImageP(long handle, Object data0, Object data1, Object data2, int w, int h, int rowStride0,
            int pixelStride0, int rowStride1, int pixelStride1, int cropX, int cropY, int cropWidth, int cropHeight,
            int imageType, boolean isRepeatFrame, int frameNum) {
        return read(handle, (ByteBuffer) data0, rowStride0, h, cropX, cropY, cropWidth, cropHeight, isRepeatFrame, frameNum);
    }

    @Implementation
    protected void nativeUninitialize(long handle) {
        synchronized (readers) {
            readers.remove(handle);
        }
    }

    private static Options options(long handle) {
        synchronized (readers) {
            return readers.get(handle);
        }
    }

    /**
     * Decodes the luminance (Y) plane inside the crop; an inverted read also tries light-on-dark codes.
     */
    private static String read(long handle, ByteBuffer plane, int rowStride, int height, int cropX, int cropY,
            int cropWidth, int cropHeight, boolean inverted, int frameNum) {
        Options options = options(handle);
        if (options == null || plane == null) {
            return null;
        }
        int size = Math.min(plane.capacity(), rowStride * height);
        byte[] luminance = new byte[rowStride * height];
        ByteBuffer source = plane.duplicate();
        source.rewind();
        source.get(luminance, 0, size);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats(options.flags));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.ALSO_INVERTED, options.invertedRead && inverted);
        int width = Math.min(cropWidth, rowStride - cropX);
        int cropH = Math.min(cropHeight, height - cropY);

        JSONArray barcodes = new JSONArray();
        try {
            LuminanceSource image = new PlanarYUVLuminanceSource(luminance, rowStride, height, cropX, cropY, width, cropH, false);
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(image)), hints);
            JSONObject barcode = toJson(result, options, width, cropH);
            if (barcode != null) {
                barcodes.put(barcode);
            }
        } catch (NotFoundException | IllegalArgumentException e) {
            // nothing readable in this frame
        }
        try {
            return new JSONObject().put("barcodes", barcodes).put("perfdata", new JSONArray()).put("frame", frameNum).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject toJson(Result result, Options options, int width, int height) {
        String subtype = subtype(result);
        if (subtype == null || (result.getBarcodeFormat() == BarcodeFormat.ITF && result.getText().length() < options.itfMinLength)) {
            return null;
        }
        String definition = "Barcode." + subtype + ".1.0." + result.getText();
        StringBuilder hex = new StringBuilder();
        for (byte b : definition.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02X", b & 0xff));
        }
        // Bounding box of the points ZXing found, given as top-left, top-right, bottom-left, bottom-right.
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        ResultPoint[] points = result.getResultPoints();
        for (ResultPoint point : points == null ? new ResultPoint[0] : points) {
            if (point != null) {
                minX = Math.min(minX, point.getX());
                minY = Math.min(minY, point.getY());
                maxX = Math.max(maxX, point.getX());
                maxY = Math.max(maxY, point.getY());
            }
        }
        try {
            JSONObject barcode = new JSONObject()
                    .put("code", hex.toString())
                    .put("type", mask(subtype));
            if (minX <= maxX) {
                JSONArray quad = new JSONArray();
                quad.put(new JSONArray().put((int) minX).put((int) minY));
                quad.put(new JSONArray().put((int) maxX).put((int) minY));
                quad.put(new JSONArray().put((int) minX).put((int) maxY));
                quad.put(new JSONArray().put((int) maxX).put((int) maxY));
                barcode.put("points", quad);
                int dx = (int) ((minX + maxX) / 2) - width / 2;
                int dy = (int) ((minY + maxY) / 2) - height / 2;
                barcode.put("centerdistance", dx * dx + dy * dy);
            } else {
                barcode.put("centerdistance", 0);
            }
            return barcode;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The code definition subtype of a ZXing format, or null for formats this reader does not report. */
    private static String subtype(Result result) {
        switch (result.getBarcodeFormat()) {
            case UPC_A: return "UPCA";
            case UPC_E: return "UPCE";
            case EAN_8: return "EAN8";
            case EAN_13: return "EAN13";
            case CODE_39: return "CODE39";
            case CODE_128: return "CODE128";
            case RSS_14:
            case RSS_EXPANDED: return "DATABAR";
            case ITF: return result.getText().length() == 14 ? "ITF_GTIN14" : "ITF";
            case QR_CODE: return "QRCODE";
            case PDF_417: return "PDF417";
            default: return null;
        }
    }

    /** Symbology bit of reader.ReaderCore.ImageSymbology for a subtype. */
    private static int mask(String subtype) {
        switch (subtype) {
            case "UPCA": return ImageSymbology.Image_1D_UPCA.getValue();
            case "UPCE": return ImageSymbology.Image_1D_UPCE.getValue();
            case "EAN13": return ImageSymbology.Image_1D_EAN13.getValue();
            case "EAN8": return ImageSymbology.Image_1D_EAN8.getValue();
            case "CODE39": return ImageSymbology.Image_1D_Code39.getValue();
            case "CODE128": return ImageSymbology.Image_1D_Code128.getValue();
            case "DATABAR": return ImageSymbology.Image_1D_DataBar.getValue();
            case "ITF_GTIN14": return ImageSymbology.Image_1D_ITF_GTIN_14.getValue();
            case "ITF": return ImageSymbology.Image_1D_ITF_Variable.getValue();
            case "QRCODE": return ImageSymbology.Image_QRCode.getValue();
            default: return ImageSymbology.Image_PDF417.getValue();
        }
    }

    /** The ZXing formats that the reader's symbology bits ask for. */
    private static List<BarcodeFormat> formats(int flags) {
        List<BarcodeFormat> formats = new ArrayList<>();
        if (ImageSymbology.Image_1D_UPCA.matches(flags)) formats.add(BarcodeFormat.UPC_A);
        if (ImageSymbology.Image_1D_UPCE.matches(flags)) formats.add(BarcodeFormat.UPC_E);
        if (ImageSymbology.Image_1D_EAN13.matches(flags)) formats.add(BarcodeFormat.EAN_13);
        if (ImageSymbology.Image_1D_EAN8.matches(flags)) formats.add(BarcodeFormat.EAN_8);
        if (ImageSymbology.Image_1D_Code39.matches(flags)) formats.add(BarcodeFormat.CODE_39);
        if (ImageSymbology.Image_1D_Code128.matches(flags)) formats.add(BarcodeFormat.CODE_128);
        if (ImageSymbology.Image_1D_DataBar.matches(flags)) formats.add(BarcodeFormat.RSS_14);
        if (ImageSymbology.Image_1D_DataBar_Expanded.matches(flags)) formats.add(BarcodeFormat.RSS_EXPANDED);
        if (ImageSymbology.Image_1D_ITF_GTIN_14.matches(flags) || ImageSymbology.Image_1D_ITF_Variable.matches(flags)) formats.add(BarcodeFormat.ITF);
        if (ImageSymbology.Image_QRCode.matches(flags)) formats.add(BarcodeFormat.QR_CODE);
        if (ImageSymbology.Image_PDF417.matches(flags)) formats.add(BarcodeFormat.PDF_417);
        return formats;
    }
}
