/*
 * Listener for a geozone engagement being selected or displayed; the helper ORs the onSelected
 * results of all registered listeners.
 */
package com.calretra.sdk.old_ssp.interfaces;

import com.calretra.sdk.ssp.model.GeolocationTriggeredEngagement;
import com.calretra.sdk.ssp.model.SspObject;

public interface GeozoneNotificationCallback {
    boolean onSelected(SspObject sspObject);
    void onDisplayed(SspObject sspObject, GeolocationTriggeredEngagement geoEngagement);
}
