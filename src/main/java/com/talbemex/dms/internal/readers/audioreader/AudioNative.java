/*
 * Feeds recorded audio bytes to a native detector from AudioWatermark and turns the detections it
 * reports as JSON into results for a ReaderListener. writeAudio copies bytes under lock into
 * 4096-byte pooled direct buffers and gives each full buffer back to the pool. A worker thread
 * created by start takes buffers one at a time in pushBufferToNative, passes them to the native
 * handle and recycles them. start must run before writeAudio does anything. stop interrupts and
 * joins the worker, returns leftover buffers and frees the handle. In deferred mode, writeAudio
 * waits on waitLock until the worker signals that it has handled a buffer.
 */
package com.talbemex.dms.internal.readers.audioreader;

import android.util.Log;

import com.talbemex.dms.internal.SdkInitProvider;
import com.talbemex.dms.internal.payload.PayloadState;

import detection.BaseReader;
import image.ImageData;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import loader.NativeLibraryLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pool.ObjectPool;
import pool.ObjectPool.Borrower;
import pool.ObjectPool.Returner;
import pool.PooledObject;
import pool.PooledObjectFactory;

import decoder.Decoder2;
import decoder.NativeDecoder;
import decoder.StateEntry;

import reader.Bundle2;
import reader.DmsManager;
import reader.ReaderCore;
import reader.ReaderListener;
import reader.ResultList;

import symbology.Barcode;

public class AudioNative extends BaseReader
{
    private final Object lock = new Object();
    private final Object waitLock = new Object();

    /**
     * Zero means not started or already stopped. start and stop use it as the running flag, and
     * writeAudio drops data while it is zero.
     */
    private long nativeHandle;
    /**
     * Number of 16-bit samples written since start. Each pair of copied bytes adds one.
     */
    private long sampleCount;
    private final int sampleRate;
    private ObjectPool bufferPool;
    private ProcessingThread processingThread;
    private ReaderListener callback;
    private ResultList pendingResult;
    /**
     * The buffer writeAudio is currently filling. It persists between calls, so the next call
     * completes a partly filled buffer.
     */
    private PooledObject currentBuffer;
    private NativeDecoder stateTracker;

    private final PayloadState payloadTracker = new PayloadState();
    /**
     * When true, detections are stored in pendingResult instead of being dispatched, and
     * writeAudio blocks on waitLock for the worker.
     */
    private boolean deferred = false;

    /**
     * Set by writeAudio when it runs out of buffers. compareAndSet in the worker consumes it, so
     * each request triggers one nativeReset, done before the next buffer is fed.
     */
    private final AtomicBoolean resetPending = new AtomicBoolean(false);
    /**
     * Sent to the native side as 1 or 0 before each buffer.
     */
    private final AtomicBoolean idle = new AtomicBoolean(false);

    public AudioNative(ReaderListener callback, int sampleRate)
    {
        this.callback = callback;
        this.sampleRate = sampleRate;
        NativeLibraryLoader.withLogger(DmsManager.logger).loadLibrary(SdkInitProvider.getAppContext(),
                "AudioWatermark");
    }

    /**
     * Runs on the worker thread and blocks in awaitItem for the next pooled buffer. An
     * InterruptedException from that wait propagates to ProcessingTask and ends its loop.
     */
    static void pushBufferToNative(AudioNative ref, Returner returner) throws InterruptedException
    {
        try
        {
            StateEntry waiting = ref.stateTracker.beginState(StateEntry.State.Waiting, 0);

            // Retrieve a buffer from the pool.
            PooledObject pooled = returner.awaitItem();
            ByteBuffer byteBuffer = (ByteBuffer) pooled.allocate();
            // The buffer is rewound so the native side reads from the start. The limit stays where
            // writeAudio left it, so a full buffer has 4096 bytes remaining.
            byteBuffer.rewind();

            if (ref.resetPending.compareAndSet(true, false))
            {
                ref.nativeReset(ref.nativeHandle);
            }

            ref.stateTracker.endState(waiting);
            // The expected reading time is computed in milliseconds at a fixed 32000 bytes per
            // second, whatever sampleRate is. A full 4096-byte buffer gives 4096 / 32000 * 1000 =
            // 128 ms.
            StateEntry reading = ref.stateTracker.beginState(StateEntry.State.Reading,
                    (long) (byteBuffer.remaining() / 32000.0F
                            * 1000.0F));
            // Send the buffer to the native code.
            ref.nativeSetIdle(ref.nativeHandle, ref.idle.get() ? 1 : 0);
            ref.nativeReceiveData(ref.nativeHandle, byteBuffer,
                    byteBuffer.remaining());
            ref.stateTracker.endState(reading);
            // Return the buffer for use in the future.
            returner.recycle(pooled);
        }
        finally
        {
            // If anyone's waiting on this data to be traversed in its entirety.
            if (ref.deferred)
            {
                // This runs even when the wait was interrupted or the native call failed. A
                // writeAudio waiting in deferred mode is therefore woken after every attempt, and
                // notify wakes only one waiter.
                synchronized (ref.waitLock)
                {
                    ref.waitLock.notify();
                }
            }
        }
    }

    /**
     * Every entry with a non-zero detect builds a Barcode from cpm_path. updatePayload marks it
     * new only if it differs from the previous detection or follows resetPayload. In deferred mode
     * each detection overwrites pendingResult, so only the last one is kept. Otherwise each
     * detection is dispatched at once as Audio input. Invalid JSON is logged, and entries handled
     * before the bad point stay handled.
     */
    private void parseResultString(String stringResult)
    {
        try
        {
            JSONArray jarray = new JSONArray(stringResult);
            for (int i = 0; i < jarray.length(); ++i)
            {
                JSONObject json_data = (JSONObject) jarray.get(i);
                int detected = json_data.getInt("detect");

                if (0 != detected)
                {
                    String pathToCpmFile = json_data.getString("cpm_path");
                    Barcode payload =
                            new Barcode(pathToCpmFile);

                    boolean isNewPayload = payloadTracker.updatePayload( payload );
                    ImageData pendingResult = new ImageData();
                    pendingResult.addResult(payload, new Bundle2(), isNewPayload );

                    if (deferred)
                    {
                        this.pendingResult = pendingResult;
                    }
                    else
                    {
                        dispatchResult(callback, pendingResult, ReaderCore.InputType.Audio);
                    }
                }
            }

        }
        catch (JSONException e)
        {
            Log.e("AudioNative",
                    "Invalid JSON data returned from native detector");
        }
    }

    public void start()
    {
        synchronized (lock)
        {
            // Calling start while already running does nothing. The pool and the worker are
            // created only when nativeInitialize returns a non-zero handle.
            if (nativeHandle == 0)
            {
                stateTracker = Decoder2.getInstance().createReader("AudioNative",
                        Decoder2.ReaderType.Audio, false,
                        Decoder2.DecoderConfig.Realtime);
                sampleCount = 0;
                nativeHandle = nativeInitialize(sampleRate);
                if (nativeHandle != 0)
                {
                    if (bufferPool == null)
                    {
                        // 156 buffers of 4096 bytes each, 638976 bytes in all. The pool outlives
                        // stop and is reused by the next start.
                        bufferPool = new ObjectPool(156, new BufferFactory());
                    }
                    processingThread = new ProcessingThread();
                    processingThread.setPriority(Thread.MAX_PRIORITY);
                    processingThread.start();
                }
                else
                {
                    // On failure the reader registered above is released. nativeHandle stays 0, so
                    // writeAudio logs and drops its data.
                    Decoder2.getInstance().releaseReader(stateTracker);
                    Log.e("AudioNative", "Native code initialization failed");
                }
            }
        }
    }

    public void stop()
    {
        synchronized (lock)
        {
            if (nativeHandle != 0)
            {
                boolean retry;
                Thread curThread = processingThread;
                curThread.interrupt();
                // join is retried while the calling thread keeps being interrupted, so stop
                // returns only after the worker has exited, before the native handle is
                // deinitialized.
                do
                {
                    try
                    {
                        curThread.join();
                        retry = false;
                    }
                    catch (InterruptedException ignored)
                    {
                        retry = true;
                    }
                } while (retry);

                // Clean up any leftover objects from the buffer pool
                if (currentBuffer != null)
                {
                    // A partly filled buffer is given back, then the pool is reclaimed before the
                    // native handle is freed.
                    bufferPool.getBorrower().giveBack(currentBuffer);
                }
                currentBuffer = null;
                bufferPool.reclaim();

                nativeDeinitialize(nativeHandle);
                nativeHandle = 0;
                Decoder2.getInstance().releaseReader(stateTracker);
            }
        }
    }

    public void resetPayload()
    {
        payloadTracker.clearPayload();
    }

    /**
     * Copies data in chunks no larger than the space left in the current buffer, and gives a full
     * buffer back for the worker. Starting with no current buffer and size 5000, one 4096-byte
     * buffer is filled and given back, and the remaining 904 bytes stay in a new current buffer
     * for the next call. A size of zero or less copies nothing.
     */
    public void writeAudio(byte data[], int size)
    {
        synchronized (lock)
        {
            if (nativeHandle != 0)
            {
                StateEntry buffering = stateTracker.beginState(StateEntry.State.Buffering,
                        0);
                int dataOffset = 0;
                Returner returner;
                Borrower borrower = bufferPool.getBorrower();
                while (size > 0)
                {
                    if (currentBuffer == null)
                    {
                        currentBuffer = borrower.obtain();
                        if (currentBuffer != null)
                        {
                            ByteBuffer byteBuffer = (ByteBuffer) currentBuffer.allocate();
                            // clear sets position to 0 and limit to capacity, so a recycled buffer
                            // is filled from its start.
                            byteBuffer.clear();
                        }
                    }

                    // When obtain returns null, a native reset is requested and the pool is
                    // reclaimed, repeating until a buffer can be borrowed.
                    while (currentBuffer == null)
                    {
                        resetPending.set(true);
                        bufferPool.reclaim();
                        currentBuffer = borrower.obtain();
                    }

                    ByteBuffer byteBuffer = (ByteBuffer) currentBuffer.allocate();
                    int copyLength = byteBuffer.capacity()
                            - byteBuffer.position();
                    if (copyLength > size)
                    {
                        copyLength = size;
                    }
                    byteBuffer.put(data, dataOffset, copyLength);

                    // A full buffer is given back to the pool so the worker can receive it. A
                    // partly filled one stays as currentBuffer.
                    if (byteBuffer.position() == byteBuffer.capacity())
                    {
                        borrower.giveBack(currentBuffer);
                        currentBuffer = null;
                    }

                    dataOffset += copyLength;
                    size -= copyLength;
                    // An odd copyLength loses the half sample from the count: 905 bytes adds 452.
                    sampleCount += copyLength / 2;
                }
                // In deferred mode, if a buffer is still queued for the worker, pendingResult is
                // replaced with an empty result and the call waits for the worker's notify. The
                // wait holds lock, so other writeAudio, start and stop calls block meanwhile.
                // Exceptions, including interruption, are printed and ignored.
                if (deferred)
                {
                    synchronized (waitLock)
                    {
                        try
                        {
                            returner = bufferPool
                                    .getReturner();
                            PooledObject object = returner.peekItem();
                            if (object != null)
                            {
                                // Replace existing detection result.
                                pendingResult = new ImageData();
                                waitLock.wait();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                stateTracker.endState(buffering);
            }
            else
            {
                Log.e("AudioNative", "native code is not initialized!");
            }
        }
    }

    private native long nativeInitialize(int sampleRate);

    private native void nativeDeinitialize(long nativeHandle);

    private native void nativeReset(long nativeHandle);

    private native void nativeReceiveData(long nativeHandle, ByteBuffer buffer,
                                          int size);

    private native void nativeSetIdle(long nativeHandle, int idleMode);

    /**
     * Thread that runs a ProcessingTask; start gives it maximum priority.
     */
    private class ProcessingThread extends Thread
    {
        ProcessingThread()
        {
            super(new ProcessingTask());
        }
    }

    private class ProcessingTask implements Runnable
    {
        /**
         * Loops until interrupted. Any exception also ends the loop, and since nativeHandle then
         * stays set, processing resumes only after stop and start.
         */
        public void run()
        {
            Returner returner = bufferPool.getReturner();
            while (!Thread.interrupted())
            {
                try
                {
                    pushBufferToNative(AudioNative.this, returner);
                }
                catch (Exception e)
                {
                    break;
                }
            }
        }
    }

    private static class BufferFactory implements PooledObjectFactory
    {
        @Override
        public PooledObject create()
        {
            // Each pooled object is a DirectBuffer of 1 * 2048 * 2 = 4096 bytes.
            return new DirectBuffer(1, 2048);
        }
    }

    private static class DirectBuffer extends PooledObject
    {
        final ByteBuffer buffer;

        DirectBuffer(int elementCount, int elementBytes)
        {
            super(elementCount, elementBytes);
            buffer = ByteBuffer.allocateDirect(
                    elementCount * elementBytes * 2);
        }

        @Override
        public Object allocate()
        {
            // Returns the same buffer on every call, so a pooled object and its buffer are reused
            // together across borrows.
            return buffer;
        }
    }

}
