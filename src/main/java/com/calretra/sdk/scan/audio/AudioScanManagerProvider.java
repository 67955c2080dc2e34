package com.calretra.sdk.scan.audio;

import com.calretra.sdk.resolver.ScanResultProcessorProvider;
import com.talbemex.dms.internal.SdkInitProvider;

import license.License2;
import scan.audio.MicrophoneAudioScanManager;

public class AudioScanManagerProvider {

    /**
     * Created on first access, with the application context, the licence read from the app's
     * metadata and the shared result processor.
     */
    private static class BillPughSingleton {
        private static final AudioScanManager INSTANCE = new MicrophoneAudioScanManager(
                SdkInitProvider.getAppContext(),
                License2.newBuilder().build(),
                ScanResultProcessorProvider.getScanResultProcessor());
    }

    /**
     * Gets singleton instance of AudioScanManager
     *
     * @return {@link AudioScanManager}
     */
    public static AudioScanManager getAudioScanManager() {
        return BillPughSingleton.INSTANCE;
    }
}
