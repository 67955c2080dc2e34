package com.calretra.sdk.ssp.interfaces;

import com.calretra.sdk.ssp.model.GeolocationTriggeredEngagement;
import com.calretra.sdk.ssp.model.SspObject;

/**
 * A true from onSelected marks the selection handled. The helper returns true if any callback did.
 */
public interface GeozoneNotificationCallback {

    /**
     * Will be triggered when the notification gets displayed.
     */
    void onDisplayed(SspObject sspObject, GeolocationTriggeredEngagement engagement);

    /**
     * Will be triggered right after the notification is selected by user.
     */
    boolean onSelected(SspObject sspObject);
}
