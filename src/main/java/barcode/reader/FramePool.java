/*
 * Recycles direct byte buffers for camera frames. acquire takes a pooled frame whose buffer holds
 * at least the requested size, or allocates a new one, and rewinds its planes. fill copies a
 * camera frame into it and wraps the result as a new CameraFrame. release returns the frame for
 * reuse.
 */
package barcode.reader;

import com.talbemex.capture.camera.CameraFrame;
import com.talbemex.capture.camera.ImagePlane;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FramePool
{
	private final ConcurrentLinkedQueue<PooledFrame> pool = new ConcurrentLinkedQueue<>();

	public class PooledFrame
	{
		final ImagePlane[] planes;
		final ByteBuffer   buffer;

		PooledFrame(int bufferSize)
		{
			buffer = ByteBuffer.allocateDirect(bufferSize);
			planes = new ImagePlane[3];
			// Only the first plane is backed by the pooled buffer; the others are created from the
			// source frame on its first fill and reassigned on later fills.
			planes[0] = new ImagePlane(buffer, 0, 0);
			planes[1] = null;
			planes[2] = null;
		}

		public CameraFrame fill(CameraFrame frame)
		{
			CameraFrame result;
			if (frame.data instanceof ImagePlane[])
			{
				ImagePlane[] imagePlanes = (ImagePlane[]) frame.data;
				for (int i = 0; i < imagePlanes.length; ++i)
				{
					if (planes[i] == null)
					{
						planes[i] = new ImagePlane(imagePlanes[i]);
					}
					else
					{
						planes[i].assignFrom(imagePlanes[i]);
					}
				}
				result = new CameraFrame(planes, frame);
			}
			else if (frame.data instanceof byte[])
			{
				byte[] data = (byte[]) frame.data;
				// Byte-array data is copied into the buffer from its current position, which
				// acquire rewinds; data of any other type makes fill return null.
				buffer.put(data);
				result = new CameraFrame(planes, frame);
			}
			else
			{
				result = null;
			}
			return result;
		}
	}

	public void clear()
	{
		pool.clear();
	}

	// Reuses a pooled frame whose buffer is large enough; smaller ones are discarded
	public PooledFrame acquire(int bufferSize)
	{
		PooledFrame frame;
		do
		{
			frame = pool.poll();
		}
		while (frame != null && frame.buffer.capacity() < bufferSize);

		if (frame == null)
		{
			frame = new PooledFrame(bufferSize);
		}

		for (ImagePlane plane : frame.planes)
		{
			if (plane != null)
			{
				plane.rewindBuffer();
			}
		}
		return frame;
	}

	public void release(PooledFrame frame)
	{
		pool.add(frame);
	}
}
