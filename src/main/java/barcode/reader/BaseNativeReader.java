/*
 * Base for readers that hand camera frames to a native decoder created through Decoder2. open
 * creates the native reader and, when async, starts a ReadTask thread. readFrame then either
 * queues the frame for that thread or calls the subclass's readFrameImpl directly. The thread
 * holds at most one pending frame, drops frames that arrive meanwhile, and releases the done
 * semaphore after each frame or drop, so setReadSemaphore must be called before async frames
 * arrive. close stops the thread and then releases the native reader.
 */
package barcode.reader;

import android.graphics.Point;
import android.os.Trace;
import android.util.Log;

import com.talbemex.capture.camera.BaseCamera;
import com.talbemex.capture.camera.CameraFrame;
import com.talbemex.capture.camera.FrameFormat;
import com.talbemex.dms.internal.payload.PayloadState;

import java.security.InvalidParameterException;
import java.util.List;
import java.util.concurrent.Semaphore;

import app.frame.RegionOfInterest;
import image.ImageData;
import decoder.Decoder2;
import decoder.NativeDecoder;
import reader.Bundle2;
import reader.ParamMap;
import reader.ReaderCore;
import reader.ReaderException;

public abstract class BaseNativeReader
{
	protected final Bundle2         frameInfo = new Bundle2();

	protected final PayloadState     payload;
	protected       int              flags;
	protected       Decoder2.DecoderConfig  decodeConfig;
	protected       RegionOfInterest regionOfInterest;
	protected       NativeDecoder    nativeReader;
	/**
	 * Set by open and reported to the native reader whenever a frame is skipped or dropped.
	 */
	protected       long             expectedReadMs;
	protected       long             timeBase;
	protected       boolean          reportFrameDetails;
	private final   boolean          async;
	private         boolean          enabled = true;
	private final   String           tag;
	private final   Decoder2.ReaderType readerType;
	private final   ReaderCore.ImageSymbology[] filters;
	private         Thread           readThread   = null;
	private         ReadTask         readTask     = null;
	private         Semaphore        readSignal;
	private         boolean          skipWhileFocusing;

	public BaseNativeReader(
		String                     tag,
		Decoder2.ReaderType        readerType,
		int                        flags,
		ParamMap                   readerParams,
		Decoder2.DecoderConfig     decodeConfig,
		ReaderCore.ImageSymbology[] filters,
		boolean                    async)
	{
		this.tag = tag;
		this.readerType = readerType;
		this.flags = flags;
		this.payload = new PayloadState();
		this.decodeConfig = decodeConfig;
		this.async = async;
		this.filters = filters;
		// Starts with the whole frame as the region of interest: left and top 0, width and height
		// 1.0.
		regionOfInterest = new RegionOfInterest(0, 0, 1.0f, 1.0f, 0);
		// Each option is on only when the parameter map holds the value "1" for its key.
		reportFrameDetails = ParamMap.equalsValue(readerParams, "OptionEntry7", "1");
		skipWhileFocusing = ParamMap.equalsValue(readerParams, "OptionEntry9", "1");
	}

	public void close()
	{
		// Stopping the task interrupts its thread and joins it, waiting at most one second.
		if (readTask != null)
		{
			readTask.stop();
			readTask = null;
			readThread = null;
		}
		if (nativeReader != null)
		{
			Decoder2.getInstance().releaseReader(nativeReader);
			nativeReader = null;
		}
	}

	protected abstract void readFrameImpl(
		ImageData   image,
		CameraFrame frameData,
		int         frameIndex,
		boolean     forceRead);

	public void readFrame(
		ImageData   image,
		CameraFrame frameData,
		int         frameIndex)
	{

		// readTask is null before open and after close, so in those states even an async reader
		// reads on the caller's thread.
		if (async && readTask != null)
		{
			readTask.enqueue(image, frameData, frameIndex);
		}
		else
		{
			Trace.beginSection(tag + " sync read");
			// The synchronous path passes the frame's copied flag as forceRead; the background
			// path always passes false.
			readFrameImpl(image, frameData, frameIndex, frameData.copied);
			Trace.endSection();
		}
	}

	protected int cropLeft(int width)
	{
		// The region's fractions scale the image size, rounded to the nearest pixel: a left of
		// 0.25 on a 640-wide frame gives 160.
		return Math.round(regionOfInterest.getLeft() * width);
	}

	protected int cropTop(int height)
	{
		return Math.round(regionOfInterest.getTop() * height);
	}

	protected int cropWidth(int side)
	{
		return Math.round(regionOfInterest.getWidth() * side);
	}

	protected int cropHeight(int side)
	{
		return Math.round(regionOfInterest.getHeight() * side);
	}

	// Maps the frame format, by its position in the enum, to the native image type code
	protected int imageTypeCode(FrameFormat format)
	{
		int code;

		switch (format.ordinal())
		{
			// The first four formats map to codes 1, 4, 5 and 6; any later format throws.
			case 0:
				code = 1;
				break;
			case 1:
				code = 4;
				break;
			case 2:
				code = 5;
				break;
			case 3:
				code = 6;
				break;
			default:
				String msg = "Invalid parameter (imageType) passed to readMark";
				Log.e("BaseNativeReader", msg);
				throw new InvalidParameterException(msg);
		}
		return code;
	}

	public void open(long expectedReadMs) throws ReaderException
	{
		this.expectedReadMs = expectedReadMs;
		// The current enabled flag is passed in, so a setEnabled call made before open still takes
		// effect.
		nativeReader = Decoder2.getInstance().createReader(tag, readerType, enabled, decodeConfig);
		if (async)
		{
			readSignal = new Semaphore(0);
			readTask = new ReadTask();
			readThread = new Thread(readTask);
			readThread.start();
		}
	}

	public void clearPayload()
	{
		this.payload.clearPayload();
	}

	public void setEnabled(boolean enable)
	{
		enabled = enable;
		if (nativeReader != null)
		{
			nativeReader.setEnabled(enable);
		}
	}

	public void setReadSemaphore(Semaphore semaphore)
	{
		if (readTask != null)
			readTask.setDoneSemaphore(semaphore);
	}

	/**
	 * Folds each filter symbology into a mask with accumulate, starting from 0, then keeps only
	 * the flag bits that mask allows. With no filters, the mask stays 0 and all flags are cleared.
	 */
	protected void applyFilters()
	{
		int mask = 0;
		for (ReaderCore.ImageSymbology symbologyFlag : filters)
		{
			mask = symbologyFlag.accumulate(mask);
		}
		flags = flags & mask;
	}

	protected boolean canRead()
	{
		boolean ok = nativeReader != null ? nativeReader.isReady() : true;
		boolean focused = true;
		// With skipWhileFocusing set, frames are refused while the current camera is focusing; with no
		// current camera, focus is assumed.
		if (ok && skipWhileFocusing)
		{
			BaseCamera camera = BaseCamera.getCurrent();
			if (camera != null)
			{
				focused = !camera.isFocusing();
				ok = focused;
			}
		}
		// A refused frame is reported together with whether the camera was focused at the time.
		if (!ok && nativeReader != null)
		{
			nativeReader.frameSkipped(expectedReadMs, focused);
		}
		return ok;
	}

	/**
	 * True when at least one corner lies within the width-by-height image; an empty corner list
	 * gives false.
	 */
	protected boolean isInside(int width, int height, List<Point> corners)
	{
		boolean onImage = false;
		for (Point corner : corners)
		{
			if (corner.x >= 0 && corner.x < width && corner.y >= 0 && corner.y < height)
			{
				onImage = true;
				break;
			}
		}
		return onImage;
	}

	private static class PendingFrame
	{
		final ImageData   image;
		final CameraFrame frameInfo;
		final int         frameIndex;

		PendingFrame(ImageData image,
			CameraFrame frameInfo,
			int frameIndex)
		{
			this.image = image;
			this.frameInfo = frameInfo;
			this.frameIndex = frameIndex;
		}
	}

	private class ReadTask implements Runnable
	{
		private boolean stopped;
		private PendingFrame pending;
		private Semaphore done;

		@Override
		public void run()
		{
			while (!stopped)
			{
				try
				{
					// Blocks until enqueue stores a frame. An interrupt from stop skips the read,
					// but done is still released before the loop checks stopped.
					readSignal.acquire();

					Trace.beginSection(tag + " async read");
					readFrameImpl(pending.image, pending.frameInfo, pending.frameIndex, false);
					Trace.endSection();
					// Clearing pending lets enqueue accept the next frame.
					pending = null;
				}
				catch (InterruptedException ignored)
				{
				}
				finally
				{
					done.release();
				}
			}
		}

		void enqueue(ImageData image, CameraFrame frameInfo, int frameIndex)
		{
			// A frame that arrives while another is still pending is dropped, and done is released
			// so the waiting caller is not left blocked.
			if (pending == null)
			{
				pending = new PendingFrame(image, frameInfo, frameIndex);
				readSignal.release();
			}
			else
			{
				String log = String.format("Dropping frame : %d, type = %s",
					frameIndex, frameInfo.format.toString());
				if (nativeReader!= null)
					nativeReader.frameDropped(expectedReadMs, true);
				done.release();
			}
		}

		void stop()
		{
			stopped = true;
			readThread.interrupt();
			try
			{
				readThread.join(1000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		void setDoneSemaphore(Semaphore semaphore)
		{
			done = semaphore;
		}
	}
}
