/*
 * Sends an EventReport to the server. sendEventReport stamps the partner id from PartnerSettings
 * onto the report, serialises it, and posts it to the path built by EventReportUrlHelper. The
 * anonymous ResponseHandler turns the outcome into exactly one callback: an OK status calls
 * onSuccess, and any other status or an IOException calls onError. The callback may be null; the
 * request is still sent, and the result is only logged.
 */
package com.calretra.sdk.core.managers;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.core.callbacks.SendEventReportCallback;
import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.report.EventReport;
import com.calretra.sdk.settings.PartnerSettings;

import java.io.IOException;

public final class EventReportManager {
    private final HttpClient httpClient;
    private final EventReportUrlHelper urlHelper;
    private final PartnerSettings partnerSettings;
    private static final String TAG = EventReportManager.class.getSimpleName();

    public EventReportManager(HttpClient httpClient, PartnerSettings partnerSettings) {
        this.httpClient = httpClient;
        this.urlHelper = new EventReportUrlHelper();
        this.partnerSettings = partnerSettings;
    }

    public void sendEventReport(EventReport eventReport, final SendEventReportCallback sendEventReportCallback) {
        // Must happen before entityToJson so the partner id is in the posted body; this changes
        // the caller's report object.
        eventReport.setPartnerId(partnerSettings.getPartnerId());
        httpClient.httpPost(urlHelper.getEventReportUrl(), eventReport.entityToJson(), new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                RezLog.d(TAG,"status code: " + response.getStatusCode());

                if (sendEventReportCallback != null) {
                    if (HttpClient.isStatusCodeOk(response)) {
                        sendEventReportCallback.onSuccess();
                    } else {
                        // Default message, e.g. a 500 response gives "Status code: 500"; it is
                        // replaced by the JSON text whenever the response carries parsed JSON.
                        String message = "Status code: " + response.getStatusCode();

                        if (response.getResponseJson() != null) {
                            message = response.getResponseJson().toString();
                        }

                        // Every non-OK status maps to the UNKNOWN type with a CUSTOM message, so
                        // callers can tell cases apart only by the message text.
                        sendEventReportCallback.onError(new CalretraError(CalretraError.CalretraErrorType.UNKNOWN,
                                CalretraError.CalretraErrorMessage.CUSTOM, message));
                    }
                }
            }

            @Override
            public void onFailure(IOException exception) {
                RezLog.e(TAG,exception);

                if (sendEventReportCallback != null){
                    // Transport failures wrap the exception itself rather than a status message.
                    sendEventReportCallback.onError(new CalretraError(exception));
                }
            }
        });
    }
}
