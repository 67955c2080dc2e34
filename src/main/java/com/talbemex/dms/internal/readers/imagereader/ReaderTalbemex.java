/*
 * Reads watermarks from camera frames through a native library and reports them as Barcode
 * results. The constructor maps options to fields, letting the sparkles option override the mode
 * and distance settings, loads the library, runs the static nativeInit and then open. open
 * serialises the settings into key="value" lines and passes them with the mode ordinal and key
 * bytes to nativeInitialize, which yields the handle stored in timeBase; a zero handle raises
 * ReaderException. Each frame goes through shouldProcessFrame, then to one of three native read
 * calls, and reportResults builds a rotated square read region and a center distance for each
 * result.
 */
package com.talbemex.dms.internal.readers.imagereader;

import android.graphics.Point;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.RggbChannelVector;
import android.util.Log;
import android.util.Rational;

import com.talbemex.capture.camera.CameraFrame;
import com.talbemex.capture.camera.FrameFormat;
import com.talbemex.capture.camera.ImagePlane;
import com.talbemex.dms.R;
import com.talbemex.dms.internal.SdkInitProvider;
import com.talbemex.dms.internal.readers.NativeTalbemexResult;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import barcode.reader.BaseNativeReader;
import decoder.Decoder2;
import decoder.StateEntry;
import image.ImageData;
import loader.NativeLibraryLoader;
import reader.BinaryParamMap;
import reader.DmsManager;
import reader.ParamMap;
import reader.ReaderException;
import reader.ReaderCore.ImageSymbology;
import symbology.Barcode;
import symbology.BarcodeInfo;

/**
 * Reader for Talbemex watermarks.
 */
public class ReaderTalbemex extends BaseNativeReader
{
    //--------------------------------------------------------------------------
    //region Variables

    private static final List<Point> CORNER_OFFSETS = Arrays.asList
        (
            new Point(-1, -1),
            new Point( 1, -1),
            new Point( 1,  1),
            new Point(-1,  1)
        );

    /**
     * Only the watermark symbology is handled, so isSupportedFormat matches just that one flag.
     */
    private static final ImageSymbology[] SUPPORTED_FORMATS =
    {
        ImageSymbology.Image_Talbemex
    };

    /**
     * nativeInitialize receives the ordinal: Off is 0, Medium is 1, High is 2, so the order must
     * stay fixed.
     */
    private enum SparklesMode
    {
        Off, Medium, High
    }

    /**
     * Stays Medium unless OptionEntry8 names another mode, and is forced to Off when sparkles are
     * enabled.
     */
    private SparklesMode sparklesMode = SparklesMode.Medium;
    /**
     * The three key fields are set only when options is a BinaryParamMap; otherwise they stay
     * null, and String.format writes the text "null" for the user and pass values.
     */
    private String keyPass;
    private String keyUser;
    private byte[] keyBytes;
    private final boolean sparklesEnabled;
    /**
     * True by default; only an OptionEntry12 present with a value other than "1", or enabled
     * sparkles, turns it off.
     */
    private boolean enableDistanceRead = true;
    /**
     * Scale and overlap both default to 2 when their options are absent.
     */
    private final int sparklesScale;
    private final int sparklesOverlap;
    /**
     * Kept only when sparkles are enabled; otherwise the constructor clears it.
     */
    private boolean sparklesDualScale;
    private final boolean randomBlocksEnabled;
    private final boolean plasticsEnabled;

    private int imageWidth;
    private int imageHeight;
    /**
     * Computed once, from the crop rectangle of the first frame read, and not recomputed if later
     * frames differ in size.
     */
    Point center = null;

    /**
     * These arrays are allocated on the first raw frame that needs them and reused for every later
     * one.
     */
    private float[] colorTransform = null;
    private float[] colorGains = null;
    private Rational[] colorTransformRationals = null;
    /**
     * Set true at the first SENSOR_RAW frame read and never reset in this class, which permanently
     * switches the reader to raw-only input.
     */
    private boolean rawFrame = false;
    /**
     * The format of the previous frame, used to force a read when the format changes.
     */
    private FrameFormat lastFormat = FrameFormat.YUV420;


    public static boolean isSupportedFormat(int flags)
    {
        boolean match = false;
        for (ImageSymbology format : SUPPORTED_FORMATS)
        {
            if (format.matches(flags))
            {
                match = true;
                break;
            }
        }
        return match;
    }

    // endregion
    //--------------------------------------------------------------------------


    //--------------------------------------------------------------------------
    //region Construction

    // Construct a new ReaderTalbemex with optional parameters
    public ReaderTalbemex(int flags, ParamMap options, boolean async) throws ReaderException
    {
        // Create base
        super("ImageTalbemex", Decoder2.ReaderType.Talbemex, flags, options, Decoder2.DecoderConfig.Medium, SUPPORTED_FORMATS, async);

        applyFilters();

        // Custom values
        if (options != null)
        {
           // OptionValue1, 2 and 3 map to Off, Medium and High; any other value is rejected with
           // ReaderException.
           String mode = options.get("OptionEntry8");
           if (mode != null)
           {
               switch (mode)
               {
                   case "OptionValue1":
                       sparklesMode = SparklesMode.Off;
                       break;
                   case "OptionValue2":
                       sparklesMode = SparklesMode.Medium;
                       break;
                   case "OptionValue3":
                       sparklesMode = SparklesMode.High;
                       break;
                   default:
                       throw new ReaderException(R.string.error_dms_reader_invalid_parameter);
               }
           }
        }
        if (options instanceof BinaryParamMap)
        {
            keyBytes = ((BinaryParamMap) options).getBytes("OptionEntryKB");
            keyUser = options.get("OptionEntryUN");
            keyPass = options.get("OptionEntryPS");
        }
        // The option changes the default only when present; any value other than "1" then disables
        // distance reading.
        if (ParamMap.contains(options, "OptionEntry12"))
        {
            enableDistanceRead = ParamMap.equalsValue(options, "OptionEntry12", "1");
        }

        // Sparkles are enabled only by the exact value "1"; absent or other values leave them off.
        sparklesEnabled = ParamMap.equalsValue(options, "OptionEntry11", "1");
        sparklesScale = ParamMap.getInt(options, "OptionEntry16", 2);
        sparklesOverlap = ParamMap.getInt(options, "OptionEntry17", 2);
        sparklesDualScale = ParamMap.equalsValue(options, "OptionEntry18", "1");
        // Random blocks stay on unless the option is exactly "0".
        randomBlocksEnabled = !ParamMap.equalsValue(options, "OptionEntry19", "0");
        plasticsEnabled = ParamMap.equalsValue(options, "EnablePlasticsReading", "1");

        // Sparkles take precedence: they force the mode Off and distance reading off, while
        // without them dual scale is always cleared.
        if (sparklesEnabled)
        {
            sparklesMode = SparklesMode.Off;
            enableDistanceRead = false;
        }
        else
        {
            sparklesDualScale = false;
        }

        // The library must be loaded before nativeInit and open call into it.
        NativeLibraryLoader.withLogger(DmsManager.logger).loadLibrary(SdkInitProvider.getAppContext(), "ImageWatermark");

        // A static initialisation call with zero as its only argument, made once per construction
        // before open.
        nativeInit(0);
        // 16 is the expected read time in milliseconds given to open.
        open(16L);
    }


    /**
     * Failures in super.open, formatting or nativeInitialize are only logged here; the zero-handle
     * check below turns them into one exception.
     */
    @Override
    public void open(long expectedReadMs) throws ReaderException
    {
        try
        {
            super.open(expectedReadMs);

            // Locale.US keeps the number formatting fixed; booleans print as "true" or "false",
            // and randomBlockCount prints 1 or 0, so the defaults give enableDistanceRead="true",
            // sparkles="false", randomBlockCount="1", sparklesScale="2", sparklesOverlap="2".
            String tomlText = String.format(
                Locale.US,
                "enableDistanceRead=\"%s\"\r\nsparkles=\"%s\"\r\n" +
                "keyUser=\"%s\"\r\nkeyPass=\"%s\"\r\n" +
                "randomBlockCount=\"%d\"\r\n" +
                "sparklesScale=\"%d\"\r\n" +
                "sparklesOverlap=\"%d\"\r\n" +
                "sparklesDualScale=\"%s\"\r\n" +
                "enablePlasticsRead=\"%s\"\r\n",
                enableDistanceRead && !sparklesEnabled, sparklesEnabled,
                keyUser, keyPass,
                randomBlocksEnabled ? 1 : 0,
                sparklesScale, sparklesOverlap,
                sparklesDualScale,
                plasticsEnabled
            );

            // The mode travels as its ordinal and the key bytes may be null when options were not
            // binary.
            timeBase = nativeInitialize(flags, sparklesMode.ordinal(), tomlText, keyBytes);
        }
        catch (Exception ex)
        {
            String message = ex.getMessage();
            Log.e("ReaderTalbemex", (message != null) ? message : ex.toString());
        }

        // Any failure above, or a zero handle from the native reader, ends here as a single
        // ReaderException.
        if (timeBase == 0)
        {
            throw new ReaderException(R.string.error_dms_reader_internal);
        }
    }

    @Override
    public void close()
    {
        super.close();
        // The handle is released after the base close and then zeroed.
        nativeUninitialize(timeBase);
        timeBase = 0;
    }

    // endregion
    //--------------------------------------------------------------------------



    private boolean shouldProcessFrame(CameraFrame newFrame)
    {
        boolean doReadFrame;
        // After a raw frame has been read, only further SENSOR_RAW frames qualify, and only when
        // canRead agrees.
        if (rawFrame)
        {
            doReadFrame = (newFrame.format == FrameFormat.SENSOR_RAW) && canRead();
        }
        else
        {
            // Before raw mode, a format change forces a read even if canRead refuses; for example,
            // a SENSOR_RAW frame following YUV420 frames is read at once, which then switches the
            // reader into raw mode.
            doReadFrame = (newFrame.format != lastFormat) || canRead();
        }
        // lastFormat is updated on every call, because the caller always evaluates this method
        // before forceRead.
        lastFormat = newFrame.format;
        return doReadFrame;
    }

    @Override
    protected void readFrameImpl(ImageData imageData, CameraFrame newFrame, int frameIndex, boolean forceRead)
    {
        try
        {
            // Flags are set and frameInfo cleared on every frame, including frames that are not
            // read.
            imageData.setFlags(flags);
            frameInfo.clear();
            if (shouldProcessFrame(newFrame) || forceRead)
            {
                StateEntry readStopwatch = nativeReader.beginState(StateEntry.State.Reading, expectedReadMs);

                imageWidth = newFrame.width;
                imageHeight = newFrame.height;

                // The center is taken as the midpoint of the crop; a crop of left 100, width 800
                // gives x = 500.
                if (center == null)
                {
                    center = new Point(
                        cropLeft(imageWidth) + cropWidth(imageWidth) / 2,
                        cropTop(imageHeight) + cropHeight(imageHeight) / 2
                    );
                }

                NativeTalbemexResult[] results = null;

                if (newFrame.format == FrameFormat.SENSOR_RAW)
                {
                    // From here on, non-raw frames are no longer read, even with forceRead.
                    rawFrame = true;
                    float[] readColorTransform = null;
                    float[] readGains = null;
                    CaptureResult captureResult = newFrame.captureResult;
                    if (captureResult != null)
                    {
                        // The capture result supplies a 3x3 color correction matrix as nine
                        // rationals, converted to floats in place.
                        ColorSpaceTransform colorTransformObject = captureResult.get(CaptureResult.COLOR_CORRECTION_TRANSFORM);
                        if (colorTransformObject != null)
                        {
                            if (colorTransformRationals == null)
                            {
                                colorTransformRationals = new Rational[9];
                            }
                            if (colorTransform == null)
                            {
                                colorTransform = new float[9];
                            }
                            colorTransformObject.copyElements(colorTransformRationals, 0);
                            for (int i = 0; i < colorTransformRationals.length; i++)
                            {
                                colorTransform[i] = colorTransformRationals[i].floatValue();
                            }
                            readColorTransform = colorTransform;
                        }

                        // Gains arrive as four channel values, copied into the reused float array.
                        RggbChannelVector colorGainsObject = newFrame.captureResult.get(CaptureResult.COLOR_CORRECTION_GAINS);
                        if (colorGainsObject != null)
                        {
                            if (colorGains == null)
                            {
                                colorGains = new float[4];
                            }
                            colorGainsObject.copyTo(colorGains, 0);
                            readGains = colorGains;
                        }
                    }
                    else if (newFrame.inverseTransform != null && newFrame.transform != null)
                    {
                        // Without a capture result, the frame's own transform arrays are used, but
                        // only when both are present; otherwise the native call gets nulls.
                        readColorTransform = newFrame.transform;
                        readGains = newFrame.inverseTransform;
                    }
                    // An IllegalStateException from the cast or native read leaves results null,
                    // so nothing is reported for this frame.
                    try
                    {
                        ImagePlane[] planeData = (ImagePlane[]) newFrame.data;
                        results = nativeReadImageRaw(
                            timeBase, planeData[0].buffer,
                            newFrame.width, newFrame.height, frameIndex,
                            readColorTransform, readGains);
                    }
                    catch (IllegalStateException unused)
                    {
                        // Can be discarded
                    }
                }
                else if (!rawFrame)
                {
                    // This branch runs only while rawFrame is false, and only when the data is an
                    // ImagePlane array.
                    if (newFrame.data instanceof ImagePlane[])
                    {
                        ImagePlane[] planeData = (ImagePlane[]) newFrame.data;
                        // Formats other than YUV420P send plane 0 with the frame-level rowStride.
                        if (newFrame.format != FrameFormat.YUV420P)
                        {
                            results = nativeReadImage(
                                timeBase, imageTypeCode(newFrame.format),
                                planeData[0].buffer, newFrame.width, newFrame.height,
                                newFrame.rowStride, frameIndex);
                        }
                        else
                        {
                            // YUV420P sends three plane buffers, with strides from planes 0 and 1
                            // only.
                            results = nativeReadImagePlanar(
                                timeBase, imageTypeCode(newFrame.format),
                                planeData[0].buffer, planeData[1].buffer, planeData[2].buffer,
                                newFrame.width, newFrame.height,
                                planeData[0].rowStride, planeData[0].pixelStride,
                                planeData[1].rowStride, planeData[1].pixelStride,
                                frameIndex);
                        }
                    }
                }

                long elapsedTime = nativeReader.endState(readStopwatch);
                if (reportFrameDetails)
                {
                    frameInfo.put("Elapsed_ImageTalbemex", elapsedTime);
                }

                // The buffering stage times result conversion and reporting.
                StateEntry bufferStopwatch = nativeReader.beginState(StateEntry.State.Buffering, 0L);
                reportResults(results, imageData);
                nativeReader.endState(bufferStopwatch);
            }
        }
        catch (Exception ex)
        {
            String message = ex.getMessage();
            Log.e("ReaderTalbemex", (message != null) ? message : ex.toString());
        }
    }


    /**
     * A null result array reports nothing; each entry otherwise becomes one added result.
     */
    private void reportResults(NativeTalbemexResult[] results, ImageData imageData)
    {
        int mappedX;
        int mappedY;
        int screenX;
        int screenY;
        int halfSide;
        if (results == null)
        {
            return;
        }
        for (NativeTalbemexResult result : results)
        {
            String path = result.mPayloadPath;
            // The private flag counts as set only when the native value is exactly 1.
            boolean isPapiKey = (result.mIsPrivate == 1);
            Barcode barcode = new BarcodeInfo(path, isPapiKey);

            double scale = result.mFineScale;
            double rotation = result.mRotation;
            int coarseScale = result.mCoarseScale;
            int centerX = result.mCenterX;
            int centerY = result.mCenterY;
            mappedX = result.mFineLocationX;
            mappedY = result.mFineLocationY;
            // For a center of (640, 360) and a fine location of (600, 330), the offsets are 40 and
            // 30, giving a squared distance of 2500.
            screenX = center.x - mappedX;
            screenY = center.y - mappedY;
            int distance = (screenX * screenX) + (screenY * screenY);

            frameInfo.put("Decode_ImageTalbemex", barcode.getData());
            frameInfo.put("ImageTalbemex_Scale", scale);
            frameInfo.put("ImageTalbemex_Rotation", rotation);
            frameInfo.put("DistanceFromCenterSquared", distance);

            List<Point> readLocation = new ArrayList<>();
            // Half the square's side is the coarse scale times 64, times the fine scale, truncated
            // to an int: coarse 2 and fine 1.5 give 192.
            halfSide = (int) ((((coarseScale * 128.0f) / 2.0f) * (float) scale));
            for (Point corner : CORNER_OFFSETS)
            {
                int cornerScaledX = corner.x * halfSide;
                int cornerScaledY = corner.y * halfSide;

                double radians = Math.toRadians(rotation);

                // These four terms form a standard rotation by the result's angle: x' = x·cos −
                // y·sin and y' = x·sin + y·cos.
                double cornerRotatedX = Math.cos(radians) * cornerScaledX;
                double cornerRotatedY = Math.sin(radians) * cornerScaledY;
                double cornerRotatedXPrime = cornerScaledX * Math.sin(radians);
                double cornerRotatedYPrime = cornerScaledY * Math.cos(radians);

                float locationX = (float) (cornerRotatedX - cornerRotatedY);
                float locationY = (float) (cornerRotatedXPrime + cornerRotatedYPrime);
                // At 90 degrees with half side 192, the corner (−1, −1) scales to (−192, −192) and
                // rotates to about (192, −192) before being added to the fine location.
                readLocation.add(new Point( (int) (mappedX + locationX), (int) (mappedY + locationY)));
            }
            // The region is stored only when isInside accepts it for the full frame size.
            if (isInside(imageWidth, imageHeight, readLocation))
            {
                frameInfo.put("ReadRegion", readLocation);
            }

            if (reportFrameDetails)
            {
                frameInfo.put("Reader", result.mDecoderName);
                frameInfo.put("ImageTalbemex_CenterX", centerX);
                frameInfo.put("ImageTalbemex_CenterY", centerY);
                frameInfo.put("ImageTalbemex_FineScale", scale);
                frameInfo.put("ImageTalbemex_CoarseScale", coarseScale);
                frameInfo.put("ImageTalbemex_FineLocationX", mappedX);
                frameInfo.put("ImageTalbemex_FineLocationY", mappedY);
            }
            // frameInfo is shared across results, so each result gets its own copy, taken after
            // that result's keys are written.
            imageData.addResult(barcode, frameInfo.copy(), payload.updatePayload(barcode));
        }
    }

    //--------------------------------------------------------------------------
    //region Native Support

    private static native void nativeInit(int numberOfFilters);
    private native long nativeInitialize(int flags, int sparkleMode, String tomlPatch, byte[] key);
    private native NativeTalbemexResult[] nativeReadImage(long handle, int imageType, ByteBuffer data, int w, int h, int rowStride, int sharpId);
    private native NativeTalbemexResult[] nativeReadImagePlanar(long handle, int imageType, ByteBuffer data0, ByteBuffer data1, ByteBuffer data2, int w, int h, int rowStride0, int pixelStride0, int rowStride1, int pixelStride1, int sharpId);
    private native NativeTalbemexResult[] nativeReadImageRaw(long handle, ByteBuffer data0, int w, int h, int sharpId, float[] colorTransform, float[] colorGains);
    private native void nativeUninitialize(long handle);

    // endregion
    //--------------------------------------------------------------------------
}
