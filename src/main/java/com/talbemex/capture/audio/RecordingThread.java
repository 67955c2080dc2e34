package com.talbemex.capture.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Owns the AudioRecord and runs a state loop on this thread; other threads only change state.
 */
class RecordingThread extends Thread {
    private final AudioConfiguration config;
    private final List<BufferConsumer> consumers;
    /**
     * Volatile because binder threads write it while the loop reads it.
     */
    private volatile AudioService.AudioState state = AudioService.AudioState.State_UNINITIALIZED;
    private AudioRecord recorder;
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO); // Set higher CPU priority for audio reading
            Thread.currentThread().setName("AudioServiceThread");
            int audioBufferChunkSize = RecordingThread.this.config.getNotificationSize(); // Audio is read in chunks of this size
            ByteBuffer sampleBuffer = ByteBuffer.allocateDirect(audioBufferChunkSize);
            // Ends when shutdown sets stopRequested or interrupts.
            while (!RecordingThread.this.stopRequested && !Thread.interrupted()) {
                switch (RecordingThread.this.currentState()) {
                    // Idle states poll every 200 ms for a resume.
                    case State_INITIALIZED:
                    case State_STOPPED:
                        try{ Thread.sleep(200);} catch (InterruptedException e){}
                        break;
                    // First pass creates the recorder; the next pass starts it, retrying until
                    // both succeed.
                    case State_RECORD:
                        if (recorder == null) {
                            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RecordingThread.this.config.getSampleRate(),
                                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, RecordingThread.this.config.getBufferSize());
                            // A failed create leaves recorder null, so the next pass tries again.
                            if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
                                recorder.release();
                                recorder = null;
                            }
                        } else {
                            try {
                                recorder.startRecording();
                            } catch (IllegalStateException startRecordingException) {
                                Log.e("AudioServiceThread", "Couldn't get AudioRecord instance", startRecordingException);
                                continue;
                            }
                            RecordingThread.this.updateState(AudioService.AudioState.State_RECORDING);
                        }
                        break;
                    // If stop fails the state becomes UNINITIALIZED, which the loop ignores until
                    // shutdown.
                    case State_STOP:
                        try {
                            recorder.stop();
                        } catch (IllegalStateException e) {
                            RecordingThread.this.updateState(AudioService.AudioState.State_UNINITIALIZED);
                            break;
                        }
                        RecordingThread.this.updateState(AudioService.AudioState.State_STOPPED);
                        break;
                    case State_RECORDING:
                        // The count returned is in bytes; sampleBuffer is reused every pass.
                        int samples = recorder.read(sampleBuffer, audioBufferChunkSize);
                        // Negative is an error code; zero with the recorder stopped means capture
                        // ended, so reset.
                        if (samples < 0 || (samples == 0 && recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED)) {
                            RecordingThread.this.updateState(AudioService.AudioState.State_RESET);
                            break;
                        }
                        // Consumers read the valid length from the position.
                        sampleBuffer.position(samples);
                        // Locks the synchronized list so iteration cannot overlap add or clear.
                        synchronized (consumers) {
                            for (BufferConsumer consumer : consumers
                            ) {
                                consumer.onBuffer(sampleBuffer);
                            }
                        }
                        break;
                    // Releases the recorder and, after a 250 ms pause, requests RECORD to build a
                    // new one.
                    case State_RESET:
                        try {
                            recorder.stop();
                        } catch (IllegalStateException illegalStateException) {
                            RecordingThread.this.updateState(AudioService.AudioState.State_UNINITIALIZED);
                            break;
                        }
                        recorder.release();
                        recorder = null;
                        try{ Thread.sleep(250);} catch (InterruptedException e){}
                        // A pause requested during the reset wins over restarting.
                        if (RecordingThread.this.currentState() != AudioService.AudioState.State_STOP) {
                            RecordingThread.this.updateState(AudioService.AudioState.State_RECORD);
                        }
                        break;
                    default:
                        break;
                }
            }
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            // Set once the loop ends, whatever the last state was.
            RecordingThread.this.updateState(AudioService.AudioState.State_DESTROYED);
        }
    };
    private boolean stopRequested;

    public RecordingThread(AudioConfiguration config, List<BufferConsumer> consumers) {
        this.config = config;
        this.setState(AudioService.AudioState.State_INITIALIZED);
        this.consumers = consumers;
        stopRequested = false;
    }

    @Override
    public void run(){
        super.run();
        loop.run();
    }

    /**
     * UNINITIALIZED stops the loop acting on requests before it exits; the recorder is stopped
     * from the caller's thread.
     */
    public void shutdown() {
        this.state = AudioService.AudioState.State_UNINITIALIZED;
        try {
            this.stopRequested = true;
            // Wakes the loop from its sleep so it sees stopRequested.
            this.interrupt();
            if(this.recorder != null) {
                this.recorder.stop();
            }
        } catch (IllegalStateException e){

        }
    }

    /**
     * Only from INITIALIZED or STOPPED; in other states this call is ignored.
     */
    public void resumeRecording() {
        if(this.state == AudioService.AudioState.State_STOPPED ||
            this.state == AudioService.AudioState.State_INITIALIZED ) {
            this.state = AudioService.AudioState.State_RECORD;
        }
    }

    /**
     * Only from RECORDING; a pause while RECORD is still pending does nothing.
     */
    public void pause(){
        if(this.state == AudioService.AudioState.State_RECORDING) {
            this.state = AudioService.AudioState.State_STOP;
        }
    }

    public AudioService.AudioState currentState() {
        return this.state;
    }

    private void updateState(AudioService.AudioState state) {
        this.state = state;
    }

    private void setState(AudioService.AudioState state) {
        this.state = state;
    }
}
