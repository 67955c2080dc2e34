/*
 * Handles the broadcast sent when a geofence notification is selected. It rebuilds the SSP entity
 * carried as a JSON string extra and hands it to the GeozoneNotificationCallbackHelper singleton.
 * If that callback returns true and the intent asks for auto-cancel, it removes the notification
 * by its id. Intents with any other action are ignored.
 */
package com.calretra.sdk.old_ssp.reciver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.old_ssp.helper.GeozoneNotificationCallbackHelper;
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
        String action = intent.getAction();
        SspObject value;
        if ("action_geofence_notification_selected".equals(action)) {
            // A null entity short-circuits the condition, so the helper is not called at all; the
            // notification is cancelled only when onSelected reports true.
            if ((value = getSspObject(intent)) != null && GeozoneNotificationCallbackHelper.getInstance().onSelected(value)) {
                boolean autoCancel = intent.getBooleanExtra("notification_auto_cancel", false);
                // A missing "notification_auto_cancel" extra reads as false, and a missing
                // "notification_id" reads as 0.
                if (autoCancel) {
                    ((NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
                            .cancel(intent.getIntExtra("notification_id", 0));
                }
            }
        }
    }

    /**
     * Extras are checked in the fixed order sspAct, sspProduct, sspCategory, and the first present
     * one wins. Returns null when none is present, or when the JSON fails to parse; in that case
     * the error is logged.
     */
    private SspObject getSspObject(Intent intent) {
        try {
            SspObject sspObject = null;
            if (intent.hasExtra("sspAct")) {
                sspObject = SspAct.jsonToEntity(new JSONObject(intent.getStringExtra("sspAct")));
            } else if (intent.hasExtra("sspProduct")) {
                sspObject = SspProduct.jsonToEntity(new JSONObject(intent.getStringExtra("sspProduct")));
            } else if (intent.hasExtra("sspCategory")) {
                sspObject = SspCategory.jsonToEntity(new JSONObject(intent.getStringExtra("sspCategory")));
            }
            return sspObject;
        } catch (JSONException e) {
            RezLog.e(TAG, e);
        }
        return null;
    }
}
