package com.talbemex.capture.audio;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Copies each chunk off the recording thread and hands it to the owner on its own worker, reusing
 * buffers through a pool.
 */
class BufferPoolDispatcher implements BufferConsumer{
    private final AudioHelper owner;
    private final CopyOnWriteArrayList<ByteBuffer> pool;
    private WorkerThread worker;

    BufferPoolDispatcher(AudioConfiguration config, AudioHelper owner) {
        this.owner = owner;
        this.pool = new CopyOnWriteArrayList<>();
        this.worker = new WorkerThread();
        worker.start();
    }

    /**
     * quitSafely lets messages already due finish; interrupt wakes the thread if it is blocked.
     */
    void stopWorker(){
        if(this.worker != null){
            this.worker.quitSafely();
            this.worker.interrupt();
            this.worker = null;
        }
    }

    /**
     * Runs on the recording thread, whose buffer is overwritten on the next read, hence the copy.
     */
    @Override
    public void onBuffer(ByteBuffer byteBuffer) {
        ByteBuffer fill = null;
        //Fetch buffer from pool
        try {
            // An empty pool throws, which is treated as having no spare buffer.
            fill = pool.remove(0);
        } catch (ArrayIndexOutOfBoundsException noEntryInPoolException) {
            fill = null;
        }

        //Check for null or too short
        if(fill == null || fill.capacity() < byteBuffer.capacity()) {
            //Allocate new buffer
            fill = ByteBuffer.allocate(byteBuffer.capacity());

        }

        // Copies the whole capacity; position below marks how many bytes are valid.
        ByteBuffer src = byteBuffer.duplicate();
        src.clear();
        fill.clear();
        fill.put(src);

        // Position equals the byte count just read.
        fill.position(byteBuffer.position());
        worker.enqueue(fill);
    }

    /**
     * The handler exists only after the looper is prepared; until then chunks are not delivered.
     */
    private class WorkerThread extends HandlerThread {
        private Handler handler;
        private volatile boolean ready = false;
        WorkerThread() {
            super("handler");
        }

        /**
         * Before ready, the buffer goes to the pool and its audio is dropped.
         */
        void enqueue(ByteBuffer dst) {
            if(ready) {
                handler.obtainMessage(1, dst).sendToTarget();
            } else {
                pool.add(dst);
            }
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            handler = new Handler(getLooper()){
                @Override
                public void handleMessage(Message msg) {
                    if(msg.what == 1) {
                        ByteBuffer fill = (ByteBuffer)msg.obj;
                        owner.dispatch(fill);
                        pool.add(fill);
                        return;
                    }
                    super.handleMessage(msg);
                }
            };
            // Set last so enqueue never sees a null handler.
            ready = true;
        }
    }
}
