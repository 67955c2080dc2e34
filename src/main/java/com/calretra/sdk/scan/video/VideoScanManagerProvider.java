package com.calretra.sdk.scan.video;

import com.calretra.sdk.resolver.ScanResultProcessorProvider;
import com.talbemex.dms.internal.SdkInitProvider;

import license.License2;
import scan.video.CameraVideoScanManager;

public class VideoScanManagerProvider {

    /**
     * Created on first access, with the application context, the licence read from the app's
     * metadata and the shared result processor.
     */
    private static class BillPughSingleton {
        private static final VideoScanManager INSTANCE = new CameraVideoScanManager(
                SdkInitProvider.getAppContext(),
                License2.newBuilder().build(),
                ScanResultProcessorProvider.getScanResultProcessor());
    }

    /**
     * Gets singleton instance of VideoScanManager
     *
     * @return {@link VideoScanManager}
     */
    public static VideoScanManager getVideoScanManager() {
        return BillPughSingleton.INSTANCE;
    }
}
