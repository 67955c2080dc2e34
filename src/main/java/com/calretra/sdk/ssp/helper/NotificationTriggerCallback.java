/*
 * Signals that a notification may be shown right now.
 */
package com.calretra.sdk.ssp.helper;

public interface NotificationTriggerCallback {
    void onReadyToShow();
}
