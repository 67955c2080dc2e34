package com.calretra.rxp.sdk.geofence;

import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.ssp.model.SspObject;

/**
 * This interface is to listen the callback notice.
 * onDisplayed & onError method will be called if the alert has been presented.
 */
public interface GeozoneNotificationCallback {

    /**
     * this callback method is called when a notification is displayed.
     *
     * @param title     the title of the notification
     * @param subTitle  the subtitle of the notification
     * @param image_URL the url of the image
     * @param uaId      the engagement id
     * @param actId     the act id
     */
    void onDisplayed(String title, String subTitle, String image_URL, String uaId, String actId);

    /**
     * This callback method is called when there is an error.
     *
     * @param result      The calretra error
     * @param idOrMessage the engagement id
     */
    void onError(CalretraError result, String idOrMessage);

    /**
     * This callback method is called when user select the notification .
     *
     * @param sspObject The calretra ssp object
     * @return return whether the user has handled the notification or not.
     */
    boolean onSelected(SspObject sspObject);
}
