/*
 * Builds the two remote-scan URLs, each made of the engagements endpoint, the V1 segment, Marking,
 * and then audio or image. Neither adds query parameters.
 */
package com.calretra.sdk.ssp.managers;

import android.net.Uri;

import com.calretra.sdk.api.ApiVersion;

final class SspRemoteScanManagerUrlHelper {

    private static final String MARKING = "Marking";
    private static final String AUDIO = "audio";
    private static final String IMAGE = "image";

    /**
     * Any path already in engagementsEndpoint is kept, and the version segment is appended after
     * it.
     */
    private Uri.Builder prepareSspEngagementsUri(final String engagementsEndpoint, final ApiVersion apiVersion) {
        return Uri.parse(engagementsEndpoint).buildUpon().appendPath(apiVersion.version);
    }

    /**
     * Yields endpoint/{V1}/Marking/audio.
     */
    String getRemoteScanAudioV1Url(final String engagementsEndpoint) {
        final Uri.Builder uriBuilder =
                prepareSspEngagementsUri(engagementsEndpoint, ApiVersion.V1)
                        .appendPath(MARKING)
                        .appendPath(AUDIO);
        return uriBuilder.build().toString();
    }

    /**
     * Yields endpoint/{V1}/Marking/image.
     */
    String getRemoteScanImageV1Url(final String engagementsEndpoint) {
        final Uri.Builder uriBuilder =
                prepareSspEngagementsUri(engagementsEndpoint, ApiVersion.V1)
                        .appendPath(MARKING)
                        .appendPath(IMAGE);
        return uriBuilder.build().toString();
    }
}
