package com.talbemex.capture.audio;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bound service that owns one recording thread and the consumers it feeds.
 */
public class AudioService extends Service {
    /**
     * Synchronized because the recording thread iterates it under its lock while binder calls add
     * or clear entries.
     */
    private final List<BufferConsumer> consumers = Collections.synchronizedList(new ArrayList<>());
    private final IBinder binder = new LocalBinder();
    private AudioConfiguration config;
    private RecordingThread recordingThread;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * RECORD, STOP, RESET and DESTROY are requests; the recording loop acts on them and moves to
     * RECORDING, STOPPED, UNINITIALIZED or DESTROYED.
     */
    enum AudioState {
        State_UNINITIALIZED,
        State_INITIALIZED,
        State_RECORD,
        State_RECORDING,
        State_STOP,
        State_STOPPED,
        State_RESET,
        State_DESTROY,
        State_DESTROYED
    }

    /**
     * In-process binder; callers drive recording through these methods.
     */
    public class LocalBinder extends Binder {

        public void addConsumer(BufferConsumer consumer) {
            consumers.add(consumer);
        }

        /**
         * Ends the thread and drops all consumers, so addConsumer is needed again after a new
         * start.
         */
        public void release(){
            if (recordingThread != null) {
                recordingThread.shutdown();
                recordingThread = null;
            }
            consumers.clear();
        }

        /**
         * Creates the thread from the current config if there is none, then asks it to record.
         */
        public void startRecording() {
            if (recordingThread == null) {
                startRecorder(AudioService.this);
            }
            recordingThread.resumeRecording();
        }

        public void stopRecording(){

            if(recordingThread != null){
                recordingThread.pause();
            }
        }

        public AudioState currentState() {
            if(recordingThread != null) {
                return recordingThread.currentState();
            }
            return AudioState.State_UNINITIALIZED;
        }

        /**
         * The recorder starts only when a usable rate is found; the config is kept for later
         * restarts.
         */
        public boolean startWithConfig(AudioConfiguration config){
            if(config.findWorkingConfig()) {
                AudioService.this.config = config;
                startRecorder(AudioService.this);
                return true;
            }
            return false;
        }

    }

    /**
     * The thread shares the live consumer list, so consumers added later still get buffers.
     */
    static void startRecorder(AudioService service){
        service.recordingThread = new RecordingThread(service.config, service.consumers);
        service.recordingThread.start();
    }

}
