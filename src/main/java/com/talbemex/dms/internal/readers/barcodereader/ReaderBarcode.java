/*
 * Reads 1D and 2D barcodes from camera frames through a native library and turns its JSON output
 * into results on ImageData. The constructor resolves and validates options into fields, loads the
 * library, then calls open, which creates the native handle held in timeBase and passes those
 * fields to nativeSetOptions; the fields must be set before open runs. For each frame,
 * readFrameImpl computes the crop origin, sends the buffers to one of two native read calls, and
 * hands the returned JSON to reportBarcodes. That method parses it with BarcodeResults, shifts
 * corners back to full-frame coordinates and adds each result unless the region filter absorbs it.
 */
package com.talbemex.dms.internal.readers.barcodereader;

import android.graphics.Point;
import android.util.Log;

import com.talbemex.capture.camera.CameraFrame;
import com.talbemex.capture.camera.FrameFormat;
import com.talbemex.capture.camera.ImagePlane;
import com.talbemex.dms.internal.SdkInitProvider;

import java.util.List;

import barcode.reader.BaseNativeReader;
import barcode.reader.RegionFilter;
import decoder.Decoder2;
import decoder.StateEntry;
import dms.DmsUtils;
import image.ImageData;
import loader.NativeLibraryLoader;
import barcode.mark.MarkInfo;
import mark.MarkSegments;
import barcode.mark.Quad;
import reader.Bundle2;
import reader.DmsManager;
import reader.ParamMap;
import reader.ReaderException;
import reader.ReaderCore.ImageSymbology;
import symbology.Barcode;

/**
 * Reader for traditional 1D and 2D barcodes.
 */
public class ReaderBarcode extends BaseNativeReader
{
    //--------------------------------------------------------------------------
    //region Constants

    private static final ImageSymbology[] SUPPORTED_FORMATS =
    {
        ImageSymbology.Image_1D_UPCA, ImageSymbology.Image_1D_UPCE, ImageSymbology.Image_1D_EAN13, ImageSymbology.Image_1D_EAN8,
        ImageSymbology.Image_1D_Code39, ImageSymbology.Image_1D_Code128,
        ImageSymbology.Image_1D_DataBar, ImageSymbology.Image_1D_DataBar_Expanded,
        ImageSymbology.Image_QRCode, ImageSymbology.Image_1D_ITF_GTIN_14, ImageSymbology.Image_1D_ITF_Variable, ImageSymbology.Image_PDF417
    };

    /**
     * nativeSetOptions receives the ordinal, so the order matters: Near is 0, Far is 1, Both is 2;
     * reordering the constants changes what the native reader is told.
     */
    private enum ReadDistance
    {
        Near, Far, Both
    }

    // endregion
    //--------------------------------------------------------------------------

    public static boolean isSupportedFormat(int flags)
    {
        // True when any supported symbology matches the flags; the loop stops at the first
        // match.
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


    //--------------------------------------------------------------------------
    //region Variables

    private int imageWidth;
    private int imageHeight;

    /**
     * Zero or negative turns off periodic inverted reads; a value N above zero flags every Nth
     * read as inverted.
     */
    private int invertedReadInterval;
    private boolean invertedReadEnabled;
    private ReadDistance distanceMode;
    /**
     * The crop origin of the latest read frame, added to native corner coordinates to map them
     * back onto the full frame.
     */
    private int offsetY;
    private int offsetX;
    private final int itfMinLength;
    /**
     * Advanced only inside shouldReadInvertedFrame, and only when invertedReadInterval is above
     * zero.
     */
    private int frameCounter;
    private int option20Value;
    /**
     * Collects regions during one reportBarcodes pass and is cleared at its end, so filtering
     * never spans frames.
     */
    private final RegionFilter resultFilter;

    // endregion
    //--------------------------------------------------------------------------


    // Construct a new ReaderBarcode with optional parameters
    public ReaderBarcode(int flags, ParamMap options, boolean async) throws ReaderException
    {
        // Create base
        super("Barcode", Decoder2.ReaderType.Barcode, flags, options, Decoder2.DecoderConfig.Medium, SUPPORTED_FORMATS, async);

        applyFilters();

        // The library must be loaded before open calls any native method below.
        NativeLibraryLoader.withLogger(DmsManager.logger).loadLibrary(SdkInitProvider.getAppContext(), "ImageBarcode");

        // Default values
        invertedReadEnabled = true;
        invertedReadInterval = 0;
        distanceMode = ReadDistance.Near;
        resultFilter = new RegionFilter();
        frameCounter = 0;

        // Custom values
        if (options != null)
        {
            // The value is parsed as a decimal integer; text such as "abc" throws ReaderException,
            // while "-3" parses and simply leaves inverted reads off.
            String optionString = options.get("InvertedReadInterval");
            if (optionString != null)
            {
                try
                {
                    invertedReadInterval = Integer.parseInt(optionString);
                }
                catch (NumberFormatException unused)
                {
                    throw new ReaderException(DmsUtils.formatInvalidOption("InvertedReadInterval"));
                }
            }
        }

        // Entry1 is inverted flag for traditional barcode. Value "0" will disable the feature, any other value will enable.
        invertedReadEnabled = !ParamMap.equalsValue(options, "OptionEntry1", "0");

        // Entry20 is passed on to the native barcode reader
        option20Value = ParamMap.getInt(options, "OptionEntry20", 0);

        // The TraditionalBarcodeReadDistance setting selects the read distance: either Near, Far or FullRange
        String distance = ParamMap.getString(options, "TraditionalBarcodeReadDistance", "");
        // Any value other than the two listed, including the empty default when the option is
        // absent, selects Near.
        switch (distance)
        {
            default:
                distanceMode = ReadDistance.Near;
                break;
            case "Distance_Far":
                distanceMode = ReadDistance.Far;
                break;
            case "Distance_FullRange":
                distanceMode = ReadDistance.Both;
                break;
        }
        // Far and Both replace the Medium config passed to the base constructor with a fixed 10
        // fps rate.
        if (distanceMode != ReadDistance.Near)
        {
            decodeConfig = Decoder2.DecoderConfig.FixedRate_10fps;
        }

        // The ITF_BarcodeMinLength option must be set to a value
        // in the range 8-24 inclusive that is a multiple of 2.
        itfMinLength = ParamMap.getInt(options, "ITF_BarcodeMinLength", 10);
        // For example, 10 passes; 7 fails the lower bound, 9 fails the even check, and 26 fails
        // the upper bound.
        if ((itfMinLength < 8) || (24 < itfMinLength) || ((itfMinLength % 2) != 0))
        {
            throw new ReaderException(DmsUtils.formatInvalidOption("ITF_BarcodeMinLength"));
        }

        offsetX = 0;
        offsetY = 0;

        // 16 is the expected read time in milliseconds handed on to open.
        open(16L);
    }

    /**
     * The base class opens first, then a new native handle is created and configured; close
     * reverses this.
     */
    @Override
    public void open(long expectedReadMs) throws ReaderException
    {
        super.open(expectedReadMs);
        timeBase = nativeInitialize(flags);
        nativeSetOptions(timeBase, invertedReadEnabled, distanceMode.ordinal(), itfMinLength, option20Value);
    }

    @Override
    public void close()
    {
        super.close();
        // timeBase is zeroed after release so the old handle value is not kept.
        nativeUninitialize(timeBase);
        timeBase = 0;
    }

    /**
     * With an interval of 3, the counter reaches 1, 2, 3 on successive calls and returns true on
     * the third, sixth and so on; because it is called once per native read, it counts reads
     * rather than every camera frame.
     */
    private boolean shouldReadInvertedFrame()
    {
        return (invertedReadInterval > 0) && ((++frameCounter % invertedReadInterval) == 0);
    }


    @Override
    protected void readFrameImpl(ImageData imageData, CameraFrame newFrame, int frameIndex, boolean forceRead)
    {
        // frameInfo is cleared up front so raw sensor frames and skipped frames carry no stale
        // data.
        frameInfo.clear();
        if (newFrame.format == FrameFormat.SENSOR_RAW)
        {
            return;
        }

        // forceRead forces a read even when canRead refuses.
        if (canRead() || forceRead)
        {
            imageData.setFlags(flags);
            // The stopwatch times only the native read; the elapsed time comes back from endState
            // below.
            StateEntry readStopwatch = nativeReader.beginState(StateEntry.State.Reading, expectedReadMs);

            imageWidth = newFrame.width;
            imageHeight = newFrame.height;
            offsetX = cropLeft(imageWidth);
            offsetY = cropTop(newFrame.height);
            // An odd offset gains one row: 7 becomes 8, while 6 stays 6.
            offsetY += offsetY % 2; // Round the vertical offset up to an even row.

            // Stays null when the frame data is not an ImagePlane array, and reportBarcodes then
            // reports nothing.
            String results = null;
            if (newFrame.data instanceof ImagePlane[])
            {
                ImagePlane[] planeData = (ImagePlane[]) newFrame.data;
                // Formats other than YUV420P send only plane 0 with the frame-level rowStride.
                if (newFrame.format != FrameFormat.YUV420P)
                {
                    results = nativeReadImageSP(timeBase, planeData[0].buffer, newFrame.width,
                                                newFrame.height, newFrame.rowStride, offsetX, offsetY,
                                                cropWidth(newFrame.width), cropHeight(newFrame.height), imageTypeCode(newFrame.format),
                                                shouldReadInvertedFrame(), frameIndex);
                }
                else
                {
                    // YUV420P sends all three plane buffers, with row and pixel strides taken from
                    // planes 0 and 1 only.
                    results = nativeReadImageP(timeBase, planeData[0].buffer, planeData[1].buffer, planeData[2].buffer, newFrame.width, newFrame.height,
                                               planeData[0].rowStride, planeData[0].pixelStride,
                                               planeData[1].rowStride, planeData[1].pixelStride,
                                               offsetX, offsetY, cropWidth(newFrame.width), cropHeight(newFrame.height),
                                               imageTypeCode(newFrame.format), shouldReadInvertedFrame(), frameIndex);
                }
            }
            else
            {
                Log.e("ReaderBarcode", "Invalid image format in barcode reader");
            }

            long elapsedTime = nativeReader.endState(readStopwatch);
            if (reportFrameDetails)
            {
                frameInfo.put("Elapsed_Barcode", elapsedTime);
            }

            // The buffering stage times the JSON parsing and result reporting.
            StateEntry bufferStopwatch = nativeReader.beginState(StateEntry.State.Buffering, 0L);
            reportBarcodes(results, imageData);
            nativeReader.endState(bufferStopwatch);
        }
    }


    /**
     * Nothing is reported when the JSON is null, fails to parse, or holds no barcodes.
     */
    private void reportBarcodes(String barcodeJson, ImageData imageData)
    {
        if (barcodeJson != null)
        {
            BarcodeResults rs = new BarcodeResults();
            if (rs.parse(barcodeJson) && rs.hasBarcodes())
            {
                for (MarkInfo bc : rs.getBarcodes())
                {
                    Quad location = bc.getQuad();
                    MarkSegments symb = new MarkSegments(bc);

                    // Only the first segment of each mark becomes the reported Barcode.
                    Barcode firstSegment = new Barcode(symb.first());

                    // frameInfo is shared by all barcodes in the loop, so each one overwrites the
                    // keys the previous one set.
                    frameInfo.put("Decode_Barcode", firstSegment.getData());
                    frameInfo.put("DistanceFromCenterSquared", bc.getCenterDistance());
                    if (location != null)
                    {
                        List<Point> corners = location.getCorners();
                        // Native corners are relative to the crop; with offsets (100, 50), a
                        // corner at (10, 20) moves in place to (110, 70).
                        if ((offsetX != 0) || (offsetY != 0))
                        {
                            for (Point corner : corners)
                            {
                                corner.offset(offsetX, offsetY);
                            }
                        }

                        // The check uses the full frame size, because the corners are now in
                        // full-frame coordinates.
                        if (isInside(imageWidth, imageHeight, corners))
                        {
                            frameInfo.put("ReadRegion", corners);
                        }
                        else
                        {
                            // Drop a read region that lies outside the image
                            frameInfo.getMap().remove("ReadRegion");
                        }
                    }

                    // A copy is taken so later loop iterations changing frameInfo do not alter
                    // this result's bundle.
                    Bundle2 newBundle = frameInfo.copy();
                    // The result is added only when tryAddRegion returns false.
                    if (!resultFilter.tryAddRegion(firstSegment, newBundle))
                    {
                        imageData.addResult(firstSegment, newBundle, payload.updatePayload(firstSegment));
                    }
                }
                resultFilter.clear();
            }
        }
    }


    //--------------------------------------------------------------------------
    //region Native Support

    private native long nativeInitialize(int flags);
    /**
     * The handle argument of each native method is the timeBase value returned by
     * nativeInitialize.
     */
    private native void nativeSetOptions(long handle, boolean mInvertedRead, int mReadDistance, int mItfMinLength, int mOption20);
    /**
     * isRepeatFrame receives the shouldReadInvertedFrame decision, and the return value is the
     * JSON that BarcodeResults parses.
     */
    private native String nativeReadImageSP(long handle, Object data, int w, int h, int rowStride, int cropX, int cropY, int cropWidth, int cropHeight, int imageType, boolean isRepeatFrame, int frameNum);
    private native String nativeReadImageP(long handle, Object data0, Object data1, Object data2, int w, int h,
                                           int rowStride0, int pixelStride0, int rowStride1, int pixelStride1,
                                           int cropX, int cropY, int cropWidth, int cropHeight, int imageType, boolean isRepeatFrame, int frameNum);
    private native void nativeUninitialize(long handle);

    // endregion
    //--------------------------------------------------------------------------
}
