/*
 * Builds request URLs for the Act, submission, engagement and resolver services with Android's
 * Uri.Builder. Each URL starts from the given endpoint plus the V1 version segment, then adds
 * fixed path words and caller values. appendPath and appendQueryParameter percent-encode what they
 * add, so an id containing "/" stays one encoded segment instead of adding path levels. The class
 * holds only constants, so each result depends only on the arguments.
 */
package com.calretra.sdk.ssp.managers;

import android.net.Uri;

import com.calretra.sdk.api.ApiVersion;
import com.calretra.sdk.location.CoordinateSystem;
import com.calretra.sdk.location.LocationWrapper;

import java.util.Locale;

public final class SspActManagerUrlHelper {

    private static final String ACT = "act";
    private static final String ACTS = "Acts";
    private static final String ANSWERS = "answers";
    private static final String SUBMISSIONS = "submissions";

    private static final String LIMIT = "limit";
    private static final String OFFSET = "offset";
    /**
     * This floor applies only to the two Act URLs. The resolver URLs put the width in as given.
     */
    private static final int MINIMUM_IMAGE_WIDTH = 50;

    private static final String PAYOFFCPM = "payoffcpm";
    private static final String RESOLVER = "resolver";
    private static final String ENGAGEMENTS = "Engagements";
    private static final String GEOLOCATION = "geolocation";
    private static final String TRIGGERED = "triggered";
    private static final String BEACON = "beacon";

    /**
     * The dotted names are sent literally as query keys, with encoding applied by
     * appendQueryParameter.
     */
    private static final String LATITUDE = "area.center.latitude";
    private static final String LONGITUDE = "area.center.longitude";
    private static final String COORDINATE_SYSTEM = "area.coordinatestype";
    private static final String RADIUS_IN_METERS = "area.radiusinmeters";
    private static final String RESULT_COORDINATE_SYSTEM = "ResultCoordinateType";
    private static final String MINUTES_FURTHER = "MinutesFurther";
    private static final String TOTAL = "total";
    private static final String SINCE = "since";

    private static final String API = "api";

    /**
     * Package-private, so only classes in this package can create the helper.
     */
    SspActManagerUrlHelper() {

    }

    /**
     * Uri.buildUpon keeps any path already in the endpoint and appends the version segment after
     * it.
     */
    private Uri.Builder prepareSspActUri(final String actEndpoint, final ApiVersion apiVersion) {
        return Uri.parse(actEndpoint).buildUpon().appendPath(apiVersion.version);
    }

    /**
     * Behaves exactly like prepareSspActUri. SspActManager's resolve calls pass the engagements
     * endpoint into the actEndpoint parameter.
     */
    private Uri.Builder prepareSspEngagementsUri(final String actEndpoint, final ApiVersion apiVersion) {
        return Uri.parse(actEndpoint).buildUpon().appendPath(apiVersion.version);
    }

    String getActV1Url(final String actEndpoint, final String actId, final int minImageWidth) {
        // Yields endpoint/{V1}/Acts/{actId}/{width}, so minImageWidth 30 ends in /50 and 300 ends
        // in /300.
        final Uri.Builder actEndpointBuilder =
                prepareSspActUri(actEndpoint, ApiVersion.V1)
                .appendPath(ACTS)
                .appendPath(actId)
                .appendPath(String.valueOf(Math.max(MINIMUM_IMAGE_WIDTH, minImageWidth)));
        return actEndpointBuilder.build().toString();
    }

    String getActsV1Url(final String actEndpoint, final int minImageWidth, final int offset, final int limit) {
        // The path repeats the word as "Acts" and then "acts". Locale.ROOT keeps the lowercasing
        // the same on every device locale.
        final Uri.Builder actEndpointBuilder =
                prepareSspActUri(actEndpoint, ApiVersion.V1)
                .appendPath(ACTS)
                .appendPath(ACTS.toLowerCase(Locale.ROOT))
                .appendPath(String.valueOf(Math.max(MINIMUM_IMAGE_WIDTH, minImageWidth)));
        // Offset 0 is sent and a negative offset is omitted, while limit is sent only when
        // positive.
        if (offset >= 0) {
            actEndpointBuilder.appendQueryParameter(OFFSET, String.valueOf(offset));
        }
        if (limit > 0) {
            actEndpointBuilder.appendQueryParameter(LIMIT, String.valueOf(limit));
        }
        return actEndpointBuilder.build().toString();
    }

    String getSubmitAnswerV1Url(final String actEndpoint, final String actId) {
        // Yields endpoint/{V1}/submissions/act/{actId}/answers, the POST target for submitAnswer.
        final Uri.Builder actEndpointBuilder =
                prepareSspActUri(actEndpoint, ApiVersion.V1)
                        .appendPath(SUBMISSIONS)
                        .appendPath(ACT)
                        .appendPath(actId)
                        .appendPath(ANSWERS);
        return actEndpointBuilder.build().toString();
    }

    String getSspActSubmissionsV1Url(final String actEndpoint, final String entityId) {
        final Uri.Builder actEndpointBuilder =
                prepareSspActUri(actEndpoint, ApiVersion.V1)
                        .appendPath(SUBMISSIONS)
                        .appendQueryParameter("entityId", entityId);
        return actEndpointBuilder.build().toString();
    }

    /**
     * Public, unlike the other URL methods. locationWrapper must be non-null and hold a location.
     * The total argument is sent under the "limit" key.
     */
    public String getSspGeofenceEngagementsV1Url(final String actEndpoint, final LocationWrapper locationWrapper, final int radiusInMeters, final CoordinateSystem resultCoordinateSystem, final long minutesFurther, final String since, final int total, final int offset) {
        final Uri.Builder actEndpointBuilder =
                prepareSspEngagementsUri(actEndpoint, ApiVersion.V1)
                        .appendPath(ENGAGEMENTS)
                        .appendPath(GEOLOCATION)
                        .appendPath(TRIGGERED);
        actEndpointBuilder.appendQueryParameter(LATITUDE, String.valueOf(locationWrapper.getCalretraLocation().getLatitude()));
        actEndpointBuilder.appendQueryParameter(LONGITUDE, String.valueOf(locationWrapper.getCalretraLocation().getLongitude()));
        actEndpointBuilder.appendQueryParameter(COORDINATE_SYSTEM, String.valueOf(locationWrapper.getCoordinateSystem()));
        actEndpointBuilder.appendQueryParameter(RADIUS_IN_METERS, String.valueOf(radiusInMeters));
        actEndpointBuilder.appendQueryParameter(RESULT_COORDINATE_SYSTEM, String.valueOf(resultCoordinateSystem));
        // Optional parameters are left out when minutesFurther, total or offset is zero or
        // negative, or since is null. An offset of 0 is dropped here but sent by getActsV1Url.
        if (minutesFurther > 0) {
            actEndpointBuilder.appendQueryParameter(MINUTES_FURTHER, String.valueOf(minutesFurther));
        }
        if (since != null) {
            actEndpointBuilder.appendQueryParameter(SINCE, since);
        }
        if (total > 0) {
            actEndpointBuilder.appendQueryParameter(LIMIT, String.valueOf(total));
        }
        if (offset > 0) {
            actEndpointBuilder.appendQueryParameter(OFFSET, String.valueOf(offset));
        }
        return actEndpointBuilder.build().toString();
    }

    /**
     * Takes the radius from locationWrapper instead of an argument and adds no coordinate-system
     * parameters. Otherwise it follows the geofence URL's optional-parameter rules.
     */
    String getSspBeaconEngagementsV1Url(final String actEndpoint, final LocationWrapper locationWrapper, final String since, final int total, final int offset) {
        final Uri.Builder actEndpointBuilder =
                prepareSspEngagementsUri(actEndpoint, ApiVersion.V1)
                        .appendPath(ENGAGEMENTS)
                        .appendPath(BEACON)
                        .appendPath(TRIGGERED);
        actEndpointBuilder.appendQueryParameter(LATITUDE, String.valueOf(locationWrapper.getCalretraLocation().getLatitude()));
        actEndpointBuilder.appendQueryParameter(LONGITUDE, String.valueOf(locationWrapper.getCalretraLocation().getLongitude()));
        actEndpointBuilder.appendQueryParameter(RADIUS_IN_METERS, String.valueOf(locationWrapper.getRadiusInMeters()));
        if (since != null) {
            actEndpointBuilder.appendQueryParameter(SINCE, since);
        }
        if (total > 0) {
            actEndpointBuilder.appendQueryParameter(LIMIT, String.valueOf(total));
        }
        if (offset > 0) {
            actEndpointBuilder.appendQueryParameter(OFFSET, String.valueOf(offset));
        }
        return actEndpointBuilder.build().toString();
    }

    String getCalretraResponseFromEngagementIdUrl(final String actEndpoint, final int minImageWidth, final String engagementId) {
        // Yields endpoint/{V1}/resolver/{minImageWidth}/api/{V2}/payoffcpm/{engagementId}, so a
        // width of 0 is sent as "0".
        return prepareSspEngagementsUri(actEndpoint, ApiVersion.V1)
                .appendPath(RESOLVER)
                .appendPath(String.valueOf(minImageWidth))
                .appendPath(API)
                .appendPath(ApiVersion.V2.version)
                .appendPath(PAYOFFCPM)
                .appendPath(engagementId)
                .build().toString();
    }

    String getCalretraResponseFromCpmUrl(final String actEndpoint, final int minImageWidth, final String cpm) {
        // Uses the same path as the engagement resolver but without an id segment, and passes cpm
        // as the watermark_id query value.
        return prepareSspEngagementsUri(actEndpoint, ApiVersion.V1)
                .appendPath(RESOLVER)
                .appendPath(String.valueOf(minImageWidth))
                .appendPath(API)
                .appendPath(ApiVersion.V2.version)
                .appendPath(PAYOFFCPM)
                .appendQueryParameter("watermark_id", cpm)
                .build().toString();
    }
}
