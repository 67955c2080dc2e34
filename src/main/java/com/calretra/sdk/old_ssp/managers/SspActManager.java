/*
 * Extends the SSP act manager with a request for geolocation-triggered engagements near a
 * location. The URL is built from the engagements endpoint in the HTTP client's auth params plus
 * the query values, then a GET goes through the inherited client. The body is parsed into an
 * EngagementResponse for the success callback, otherwise a CalretraError goes to onError. Both
 * constructors only pass their arguments to the parent, which provides urlHelper and
 * sspHttpClient.
 */
package com.calretra.sdk.old_ssp.managers;

import com.calretra.sdk.CalretraSDK;
import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.api.authentication.auth0.SspHttpClientInterface;
import com.calretra.sdk.core.utils.ErrorUtils;
import com.calretra.sdk.location.CoordinateSystem;
import com.calretra.sdk.location.LocationWrapper;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.ssp.interfaces.SspGeofenceEngagementsInterface;
import com.calretra.sdk.ssp.managers.SspActManagerDataProvider;
import com.calretra.sdk.ssp.model.EngagementResponse;
import com.calretra.sdk.ssp.model.GeolocationTriggeredEngagement;

import java.io.IOException;

public class SspActManager extends com.calretra.sdk.ssp.managers.SspActManager {

    public SspActManager(
            SspHttpClientInterface sspHttpClient,
            CalretraSDK calretraSDK
    ) {
        super(sspHttpClient, calretraSDK);
    }

    public SspActManager(
            SspHttpClientInterface sspHttpClient,
            SspActManagerDataProvider actManagerDataProvider
    ) {
        super(sspHttpClient, actManagerDataProvider);
    }

    /**
     * since may be null, as GeofenceEngagementHelper passes; itemLimit and itemOffset page the
     * result.
     */
    public void getSspGeofenceEngagements(LocationWrapper location,
                                          CoordinateSystem resultCoordinateSystem,
                                          int radiusInMeters,
                                          long minutesFurther,
                                          String since,
                                          int itemLimit,
                                          int itemOffset,
                                          final SspGeofenceEngagementsInterface geofenceEngagementsInterface) {
        // The endpoint is read from the auth params on every call, so a changed endpoint applies
        // to the next request.
        final String url = urlHelper.getSspGeofenceEngagementsV1Url(
                sspHttpClient.getAuthParams().getEngagementsEndpoint(),
                location,
                radiusInMeters,
                resultCoordinateSystem,
                minutesFurther,
                since,
                itemLimit,
                itemOffset);

        sspHttpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                // Every response leads to exactly one callback. A non-OK status goes to onError
                // with an error built from the response, and a transport IOException is wrapped in
                // CalretraError.
                if (HttpClient.isStatusCodeOk(response)) {
                    // GeofenceEngagementHelper later reads the engagements from this object
                    // through getSspEngagementsBundle().getData().
                    EngagementResponse<GeolocationTriggeredEngagement> sspGeolocationTriggeredEngagements = EngagementResponse.jsonToEntity(response.getResponseJson());
                    geofenceEngagementsInterface.onGetSspGeofenceEngagementsSuccess(sspGeolocationTriggeredEngagements);
                } else {
                    geofenceEngagementsInterface.onError(ErrorUtils.make(response));
                }
            }

            @Override
            public void onFailure(IOException exception) {
                geofenceEngagementsInterface.onError(new CalretraError(exception));
            }
        });
    }
}
