/*
 * Lends out direct buffers that hold camera frames converted by NV21Helper, each wrapped as a
 * single-plane CameraConfig, with at most eight frames in the pool. obtainFrame first reuses the
 * frame already held for a frame index, then takes one from the free list, then allocates a new
 * one while fewer than eight exist, and converts the camera frame into it. releaseFrame moves a
 * frame from the in-use map back to the free list. The free list is accessed under its own lock,
 * while the in-use map and capacity are used without one.
 */
package com.talbemex.dms.internal;

import app.frame.ImageFormat;

import com.talbemex.capture.camera.CameraFrame;
import com.talbemex.capture.camera.ImagePlane;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import reader.CameraConfig;

/**
 * Reuses up to 8 direct buffers holding converted camera frames, keyed in use by frame index.
 */
public class ImageFramePool
{
    /**
     * Created on the first getInstance call. The public constructor still allows separate pools.
     */
    private static ImageFramePool instance;

    private final List<CameraConfig> freeFrames =
            Collections.synchronizedList(new ArrayList<CameraConfig>());
    private final HashMap<Integer, CameraConfig> inUseFrames = new HashMap<>();
    private final NV21Helper converter;

    /**
     * Byte size used for every newly allocated buffer, raised to the largest frame seen so far. It
     * is 0 until the first obtainFrame.
     */
    private int capacity = 0;

    public static ImageFramePool getInstance()
    {
        if (null == instance)
        {
            instance = new ImageFramePool();
        }
        return instance;
    }

    public ImageFramePool()
    {
        converter = new NV21Helper();
    }

    public void clear()
    {
        synchronized (freeFrames)
        {
            freeFrames.clear();
        }
        inUseFrames.clear();
    }

    public CameraConfig obtainFrame(final int frameIndex, final CameraFrame cameraFrame)
    {
        // One full-resolution plane plus half as much again for colour data, so 640x480 needs
        // 307200*3/2 = 460800 bytes. A larger frame drops every free and in-use frame, so later
        // buffers are allocated at the new size, and releaseFrame on the dropped indices then does
        // nothing. A smaller frame keeps reusing the larger buffers.
        int newCapacity = cameraFrame.width*cameraFrame.height*3/2;
        if (newCapacity > capacity)
        {
            synchronized (freeFrames)
            {
                freeFrames.clear();
            }
            inUseFrames.clear();
            capacity = newCapacity;
        }

        // A frame index whose frame is not released yet gets the same frame back, and its contents are
        // overwritten.
        CameraConfig frame = inUseFrames.get(frameIndex);

        if (null == frame)
        {
            synchronized (freeFrames)
            {
                if (freeFrames.size() > 0)
                {
                    // Frames are taken from the front of the free list, so the oldest released
                    // frame is reused first.
                    ByteBuffer buffer = freeFrames.remove(0).getPlanes()[0].buffer;
                    // The pooled buffer is rewrapped so that the frame describes the new size and format.
                    ImagePlane[] image = {new ImagePlane(buffer, 1, cameraFrame.width)};
                    frame = new CameraConfig(image, cameraFrame.width, cameraFrame.height,
                            ImageFormat.fromCameraFormat(cameraFrame.format));
                }
                else
                {
                    // This branch runs only when the free list is empty, so the count is
                    // effectively the in-use frames. The nested synchronized on the same list is
                    // reentrant.
                    int currentFramesCount = 0;
                    synchronized (freeFrames)
                    {
                        currentFramesCount += freeFrames.size();
                    }
                    currentFramesCount += inUseFrames.size();
                    // The pool holds at most 8 frames
                    if (currentFramesCount < 8)
                    {
                        ByteBuffer buffer = ByteBuffer.allocateDirect(capacity);
                        ImagePlane[] image = {new ImagePlane(buffer, 1, cameraFrame.width)};
                        frame = new CameraConfig(image, cameraFrame.width, cameraFrame.height,
                                ImageFormat.fromCameraFormat(cameraFrame.format));
                    }
                }
            }
        }

        // Frame is null when eight frames are already in use and none is free. The caller then
        // gets null and no conversion happens.
        if (null != frame)
        {
            ByteBuffer buf = frame.getPlanes()[0].buffer;

            if (null != buf)
            {
                converter.fillBuffer(cameraFrame, buf);
                // The frame is stored (or stored again) under its index, so releaseFrame can
                // return it to the free list.
                inUseFrames.put(frameIndex, frame);
            }
        }

        return frame;
    }

    public void setLogLevel(int level)
    {
        converter.setLogLevel(level);
    }

    /**
     * An index that is unknown or already released is ignored.
     */
    public void releaseFrame(final int frameIndex)
    {
        CameraConfig frame = inUseFrames.remove(frameIndex);
        if (null != frame)
        {
            synchronized (freeFrames)
            {
                freeFrames.add(frame);
            }
        }
    }
}
