package com.calretra.sdk.core.utils;

/**
 * This interface defines only this one lifecycle hook.
 */
public interface ScanManagerHandler {

    /**
     * Called on destroy
     */
    void onDestroy();
}
