package com.talbemex.capture.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioFormat;
import android.os.IBinder;
import android.util.Log;

import com.talbemex.dms.internal.SdkInitProvider;

import app.listener.BufferListener;

import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Binds to AudioService, records mono audio at 16000 Hz and hands each chunk to the listener.
 */
public class AudioHelper {
    private final Context context;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // Cast holds only because the service lives in this process.
            AudioService.LocalBinder audioServiceBinder = (AudioService.LocalBinder) binder;
            AudioHelper.this.service = audioServiceBinder;
            Objects.toString(audioServiceBinder.currentState());
            // A new service needs a config; one that already has a thread only needs a consumer and a resume.
            switch (audioServiceBinder.currentState()){
                case State_UNINITIALIZED:
                    // Only 16000 Hz is tried, so startWithConfig fails if the device refuses that
                    // rate.
                    AudioConfiguration config = new AudioConfiguration(AudioFormat.CHANNEL_IN_DEFAULT ,
                            AudioFormat.ENCODING_DEFAULT );
                    config.setCandidateRates(new int[] { sampleRate } );
                    config.setSampleRate(sampleRate);
                    // The dispatcher is added before recording starts so the first chunk is not
                    // missed.
                    if(audioServiceBinder.startWithConfig(config)) {
                        started = true;
                        dispatcher = new BufferPoolDispatcher(config, AudioHelper.this);
                        audioServiceBinder.addConsumer(dispatcher);
                        audioServiceBinder.startRecording();
                    }
                    break;
                case State_RECORD:
                case State_RECORDING:
                case State_STOPPED:
                case State_INITIALIZED:
                    config = new AudioConfiguration(AudioFormat.CHANNEL_IN_DEFAULT ,
                            AudioFormat.ENCODING_DEFAULT );
                    config.setCandidateRates(new int[] { sampleRate } );
                    config.setSampleRate(sampleRate);
                    started = true;
                    dispatcher = new BufferPoolDispatcher(config, AudioHelper.this);
                    audioServiceBinder.addConsumer(dispatcher);
                    audioServiceBinder.startRecording();
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Reset so a later start() binds again.
            AudioHelper.this.started = false;
            AudioHelper.this.bound = false;
            if(dispatcher != null) {
                dispatcher.stopWorker();
            }
            AudioHelper.this.dispatcher = null;
            AudioHelper.this.service = null;

        }
    };
    private final int sampleRate;
    private final int channelCount;
    private final static String TAG = "AudioHelper";
    private AudioService.LocalBinder service;
    private BufferPoolDispatcher dispatcher;
    private boolean started;
    private boolean bound;
    private BufferListener listener;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The first call binds and recording begins on connect; later calls resume a paused recorder.
     */
    public void start() {
        if (!bound) {
            try {
                Intent audioServiceIntent = new Intent(context, AudioService.class);
                // bound is true only if the system accepted the bind.
                bound = context.bindService(audioServiceIntent, this.connection,
                        Context.BIND_AUTO_CREATE);
            } catch (Throwable e) {
                Log.e(TAG, "Error opening audio capture", e);
            }
        } else {
            // Before the connection arrives service is null, so this call does nothing.
            if (service != null && !started) {
                service.startRecording();
                started = true;
            }
        }

    }

    public void stop() {
        if (service != null && started) {
            service.stopRecording();
            started = false;
        }
    }

    /**
     * Rate and channel count are fixed; the listener may be null.
     */
    private AudioHelper(BufferListener listener) {
        this.context = SdkInitProvider.getAppContext();
        this.listener = listener;
        this.sampleRate = 16000;
        this.channelCount = 1;
    }

    /**
     * Stops first so the recorder leaves RECORDING before the binding ends.
     */
    public void release() {
        if(bound){
            if(started) this.stop();
            // unbindService does not call onServiceDisconnected, so the cleanup below runs here.
            context.unbindService(connection);
            bound = false;
        }
        if(this.service != null){
            this.service.release();
            this.service = null;
        }
        if(this.dispatcher != null){
            this.dispatcher.stopWorker();
            this.dispatcher = null;
        }
    }

    /**
     * Runs on the dispatcher worker; the buffer goes back to the pool afterwards, so the listener
     * must copy what it keeps.
     */
    void dispatch(ByteBuffer fill) {
        if(listener != null) {
            listener.onBuffer(fill);
        }
    }

    /**
     * A listener is optional; without one, chunks are dropped in dispatch.
     */
    public static class Builder {
        private BufferListener listener;

        public AudioHelper build() {
            return new AudioHelper(listener);
        }

        private Builder() {

        }

        public Builder setListener(BufferListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
