/*
 * Handles the broadcast sent when a geofence notification is selected; every other action is
 * ignored. getSspObject rebuilds an act, product or category from a JSON string extra. onReceive
 * passes that object to the GeozoneNotificationCallbackHelper singleton. The notification is
 * cancelled only when the callback returns true and the intent's auto-cancel flag is set.
 */
package com.calretra.sdk.ssp.reciver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.ssp.helper.GeozoneNotificationCallbackHelper;
import com.calretra.sdk.ssp.managers.GeofenceManager;
import com.calretra.sdk.ssp.model.SspAct;
import com.calretra.sdk.ssp.model.SspCategory;
import com.calretra.sdk.ssp.model.SspObject;
import com.calretra.sdk.ssp.model.SspProduct;

import org.json.JSONException;
import org.json.JSONObject;

public class GeozoneBroadcastReceiver extends BroadcastReceiver {
    static String TAG = "GeozoneBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        RezLog.d(TAG, "onReceive");
        if (GeofenceManager.Const.ACTION_GEOFENCE_NOTIFICATION_SELECTED.equals(intent.getAction())) {
            final SspObject sspObject = getSspObject(intent);
            if (sspObject != null) {
                // A false result from the callback leaves the notification showing, whatever the
                // auto-cancel flag says.
                if (GeozoneNotificationCallbackHelper.getInstance().onSelected(sspObject)) {
                    if (intent.getBooleanExtra(GeofenceManager.Const.KEY_NOTIFICATION_AUTO_CANCEL, false)) {
                        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        // If the id extra is missing it defaults to 0, so the notification with id
                        // 0 is cancelled.
                        notificationManager.cancel(intent.getIntExtra(GeofenceManager.Const.KEY_NOTIFICATION_ID, 0));
                    }
                }
            }
        }
    }

    /**
     * The extras are checked in a fixed order: act, then product, then category, and the first one
     * present wins. The method returns null if none is present or the JSON fails to parse (the
     * error is logged), and onReceive then does nothing.
     */
    private SspObject getSspObject(Intent intent) {
        SspObject sspObject = null;
        try {
            if (intent.hasExtra(GeofenceManager.Const.KEY_SSP_ACT)) {
                sspObject = SspAct.jsonToEntity(new JSONObject(intent.getStringExtra(GeofenceManager.Const.KEY_SSP_ACT)));
            } else if (intent.hasExtra(GeofenceManager.Const.KEY_SSP_PRODUCT)) {
                sspObject = SspProduct.jsonToEntity(new JSONObject(intent.getStringExtra(GeofenceManager.Const.KEY_SSP_PRODUCT)));
            } else if (intent.hasExtra(GeofenceManager.Const.KEY_SSP_CATEGORY)) {
                sspObject = SspCategory.jsonToEntity(new JSONObject(intent.getStringExtra(GeofenceManager.Const.KEY_SSP_CATEGORY)));
            }
        } catch (JSONException e) {
            RezLog.e(TAG, e);
        }
        return sspObject;
    }

}
