/*
 * Copies a camera frame into a destination buffer. YUV420 frames are copied byte for byte, from
 * either a byte array or the first plane. Three-plane YUV420P frames are interleaved into the
 * buffer by the native packYvuInterleaved from ImageWatermark. Any other format leaves the buffer
 * rewound but not written.
 */
package com.talbemex.dms.internal;

import loader.NativeLibraryLoader;

import com.talbemex.capture.camera.CameraFrame;
import com.talbemex.capture.camera.FrameFormat;
import com.talbemex.capture.camera.ImagePlane;

import java.nio.ByteBuffer;

import reader.DmsManager;

class NV21Helper
{
    static
    {
        NativeLibraryLoader.withLogger(DmsManager.logger).loadLibrary(SdkInitProvider.getAppContext(),
                "ImageWatermark");
    }

    private static native void nativeSetLogLevel(int level);

    private static native void packYvuInterleaved(Object image, Object y, Object u, Object v, int w, int h, int yps, int yrs, int
            ups, int urs, int vps, int vrs);

    public void setLogLevel(int level)
    {
        nativeSetLogLevel(level);
    }

    void fillBuffer(CameraFrame inputFrame, ByteBuffer buffer)
    {
        // Writing starts at position 0, so a reused pooled buffer is overwritten from its
        // beginning.
        buffer.rewind();

        if (inputFrame.format == FrameFormat.YUV420)
        {
            if (inputFrame.data instanceof byte[])
            {
                buffer.put((byte[]) inputFrame.data);
            }
            else
            {
                ImagePlane[] planes = (ImagePlane[]) inputFrame.data;
                ByteBuffer plane = planes[0].buffer;
                if (plane != null)
                {
                    // The source plane is rewound so that all of it is copied even if it was read
                    // before.
                    plane.rewind();
                    buffer.put(plane);
                }
            }
        }
        else if (inputFrame.format == FrameFormat.YUV420P)
        {
            int imageWidth = inputFrame.width;
            int imageHeight = inputFrame.height;

            ImagePlane[] planes = (ImagePlane[]) inputFrame.data;
            int yPlaneStride = planes[0].pixelStride;
            int yRowStride = planes[0].rowStride;

            int vPlaneStride = planes[1].pixelStride;
            int vRowStride = planes[1].rowStride;

            int halfWidth = imageWidth / 2;
            // Row count of the second plane, estimated from its capacity. The last row may lack
            // its padding, so that padding is added back before dividing. With capacity 153599,
            // rowStride 640, pixelStride 2 and halfWidth 320: (153599 + 0 + 1) / 640 = 240 rows.
            int vSize = (planes[1].buffer.capacity() + (vRowStride - vPlaneStride * halfWidth) + 1) / vRowStride;

            // planes[1] supplies both the u buffer and the strides passed as vps and vrs, while
            // halfWidth and vSize fill the ups and urs slots.
            packYvuInterleaved(buffer, planes[0].buffer, planes[1].buffer, planes[2].buffer, imageWidth, imageHeight,
                    yPlaneStride, yRowStride, halfWidth, vSize, vPlaneStride, vRowStride);
        }
    }

}
