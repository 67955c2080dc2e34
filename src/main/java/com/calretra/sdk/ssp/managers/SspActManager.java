/*
 * Sends asynchronous requests to the SSP Act and engagement services and reports each outcome only
 * through a callback supplied by the caller. Each public method builds its URL with
 * SspActManagerUrlHelper from an endpoint read off sspHttpClient's auth params. It then passes
 * httpGet or httpPost a ResponseHandler that turns a response accepted by
 * HttpClient.isStatusCodeOk into a parsed model object and any other response into a
 * CalretraError. The two resolve calls share SspResponseHandler and POST a body built by
 * getTrackingPayload from values in sspActManagerDataProvider.
 */
package com.calretra.sdk.ssp.managers;

import com.calretra.sdk.CalretraSDK;
import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.api.authentication.auth0.SspHttpClientInterface;
import com.calretra.sdk.core.utils.ErrorUtils;
import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.ssp.interfaces.SspFromCpmInterface;
import com.calretra.sdk.ssp.interfaces.SspFromEngagementInterface;
import com.calretra.sdk.ssp.interfaces.SspGetActBundleInterface;
import com.calretra.sdk.ssp.interfaces.SspGetActInterface;
import com.calretra.sdk.ssp.interfaces.SspGetActSubmissionInterface;
import com.calretra.sdk.ssp.interfaces.SspSubmitActDataInterface;
import com.calretra.sdk.ssp.model.ActSubmissionHistoryObject;
import com.calretra.sdk.ssp.model.Link;
import com.calretra.sdk.ssp.model.RxpTrackingData;
import com.calretra.sdk.ssp.model.SspAct;
import com.calretra.sdk.ssp.model.SspActBundle;
import com.calretra.sdk.ssp.model.SspActSubmission;
import com.calretra.sdk.ssp.model.SspActSubmissionResponse;
import com.calretra.sdk.ssp.model.SspObject;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All three fields are final and set at construction, and nothing in the class changes them
 * afterwards.
 */
public class SspActManager {
    private static final String TAG = "SspActManager";

    protected final SspHttpClientInterface sspHttpClient;
    protected final SspActManagerDataProvider sspActManagerDataProvider;
    /**
     * The helper has a package-private constructor, so only classes in this package can create
     * one.
     */
    protected final SspActManagerUrlHelper urlHelper = new SspActManagerUrlHelper();

    /**
     * Lets callers supply their own data provider, which getTrackingPayload reads each time it
     * builds a resolve request body.
     */
    public SspActManager(final SspHttpClientInterface sspHttpClient,
                         final SspActManagerDataProvider sspActManagerDataProvider) {
        this.sspHttpClient = sspHttpClient;
        this.sspActManagerDataProvider = sspActManagerDataProvider;
    }

    public SspActManager(SspHttpClientInterface sspHttpClient,
                         CalretraSDK calretraSDK) {
        // Wraps calretraSDK in SspActManagerDataProviderImpl and delegates to the main
        // constructor.
        this(sspHttpClient, new SspActManagerDataProviderImpl(calretraSDK));
    }

    public SspActManagerDataProvider getSspActManagerDataProvider() {
        return sspActManagerDataProvider;
    }

    /*
    Get a single Act by id
     */
    public void getAct(final String actId, final int minImageWidth, final SspGetActInterface sspGetActInterface) {
        // The helper raises any width below 50 to 50, so a minImageWidth of 10 still asks for
        // width 50.
        final String getActEndpointUrl = urlHelper.getActV1Url(sspHttpClient.getAuthParams().getActEndpoint(), actId, minImageWidth);
        sspHttpClient.httpGet(getActEndpointUrl, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (HttpClient.isStatusCodeOk(httpResponse)) {
                    // The callback is used without a null check here, unlike in submitAnswer and
                    // getActSubmissions.
                    sspGetActInterface.onGetActSuccess(SspAct.jsonToEntity(httpResponse.getResponseJson()));
                } else {
                    sspGetActInterface.onError(ErrorUtils.make(httpResponse));
                }
            }

            @Override
            public void onFailure(IOException exception) {
                // A transport failure reaches the caller through the same onError path as a
                // rejected status.
                sspGetActInterface.onError(new CalretraError(exception));
            }
        });
    }

    /**
     * Fetches the act named by the link target, then stamps the target's serviceId onto the result
     * before handing it on.
     */
    public void getAct(final Link.Target target, final int minImageWidth, final SspGetActInterface sspGetActInterface) {
        getAct(target.getActId(), minImageWidth, new SspGetActInterface() {
            @Override
            public void onGetActSuccess(SspAct result) {

                try {
                    // When the target has no serviceId, the fetched act passes through unchanged.
                    if (target.getServiceId() != null) {
                        JSONObject jsonObject = result.entityToJson();

                        // The act is serialised to JSON, given a "serviceId" key and parsed back
                        // into a new SspAct, and put replaces any serviceId already in the JSON.
                        result = SspAct.jsonToEntity(jsonObject.put("serviceId", target.getServiceId()));
                    }
                    sspGetActInterface.onGetActSuccess(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    sspGetActInterface.onGetActSuccess(result);
                }


            }

            @Override
            public void onError(CalretraError error) {
                sspGetActInterface.onError(error);
            }
        });
    }

    /*
    Get Acts bundle with predefined limit number of Act items starting from page offset
     */
    public void getActs(final int minImageWidth, final int offset, final int limit, final SspGetActBundleInterface sspGetActBundleInterface) {
        // Offset and limit go into the query only when offset >= 0 and limit > 0, so offset -1
        // with limit 0 produces a URL with no query string.
        final String getActsEndpointUrl = urlHelper.getActsV1Url(sspHttpClient.getAuthParams().getActEndpoint(), minImageWidth, offset, limit);
        sspHttpClient.httpGet(getActsEndpointUrl, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (HttpClient.isStatusCodeOk(httpResponse)) {
                    SspActBundle sspActBundle = SspActBundle.jsonToEntity(httpResponse.getResponseJson());
                    sspGetActBundleInterface.onGetActsSuccess(sspActBundle);
                } else {
                    sspGetActBundleInterface.onError(ErrorUtils.make(httpResponse));
                }
            }

            @Override
            public void onFailure(IOException exception) {
                sspGetActBundleInterface.onError(new CalretraError(exception));
            }
        });
    }

    /*
    Get Calretra metadata by provided Engagement Id
     */
    public void getResolveResponseFromEngagementId(final int minWidth, final String engagementId,
                                                   final SspFromEngagementInterface sspFromEngagementInterface) {
        // With a null custom payload, the POST body is the tracking JSON alone.
        getResolveResponseFromEngagementId(minWidth, engagementId, null, sspFromEngagementInterface);
    }

    public void getResolveResponseFromEngagementId(final int minWidth, final String engagementId,
                                                   JSONObject customPayload, final SspFromEngagementInterface sspFromEngagementInterface) {

        final String getResolveResponseEngagementIdEndpointUrl = urlHelper.getCalretraResponseFromEngagementIdUrl(sspHttpClient.getAuthParams().getEngagementsEndpoint(), minWidth, engagementId);
        // Uses the engagements endpoint, not the Act endpoint, and fills only the engagement slot
        // of the shared handler, leaving the CPM slot null.
        sspHttpClient.httpPost(getResolveResponseEngagementIdEndpointUrl, getTrackingPayload(customPayload), new SspResponseHandler(null, sspFromEngagementInterface));
    }

    /*
    Get Calretra metadata by provided Cpm.
     */
    public void getResolveResponseFromCpm(final int minWidth, final String cpm,
                                          final SspFromCpmInterface sspFromCpmInterface) {
        getResolveResponseFromCpm(minWidth, cpm, null, sspFromCpmInterface);
    }

    public void getResolveResponseFromCpm(final int minWidth, final String cpm,
                                          JSONObject customPayload, final SspFromCpmInterface sspFromCpmInterface) {
        // The cpm value is sent as the watermark_id query parameter, and minWidth goes into the
        // path unclamped.
        final String getResolveResponseCpmEndpointUrl = urlHelper.getCalretraResponseFromCpmUrl(sspHttpClient.getAuthParams().getEngagementsEndpoint(), minWidth, cpm);
        // Mirrors the engagement call with the callback slots swapped, so only the CPM callback
        // fires.
        sspHttpClient.httpPost(getResolveResponseCpmEndpointUrl, getTrackingPayload(customPayload), new SspResponseHandler(sspFromCpmInterface, null));
    }

    /*
     Submit the answer provided in SspActSubmission for the Act defined by actId
    */
    public void submitAnswer(final String actId, SspActSubmission sspActSubmission, final SspSubmitActDataInterface sspSubmitActDataInterface) {
        final String submitAnswerEndpointUrl = urlHelper.getSubmitAnswerV1Url(sspHttpClient.getAuthParams().getActEndpoint(), actId);
        // sspActSubmission must be non-null because entityToJson runs before the request. A null
        // callback is allowed, and the answer is still posted but its outcome is dropped.
        sspHttpClient.httpPost(submitAnswerEndpointUrl, sspActSubmission.entityToJson(), new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (sspSubmitActDataInterface != null) {
                    if (HttpClient.isStatusCodeOk(httpResponse)) {
                        sspSubmitActDataInterface.onSubmitActDataSuccess(SspActSubmissionResponse.jsonToEntity(httpResponse.getResponseJson()));
                    } else {
                        sspSubmitActDataInterface.onError(ErrorUtils.make(httpResponse));
                    }
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if (sspSubmitActDataInterface != null) {
                    sspSubmitActDataInterface.onError(new CalretraError(exception));
                }
            }
        });
    }

    /*
    Retrieve the history of Act submits.
    */
    public void getActSubmissions(final String entityId, final SspGetActSubmissionInterface sspGetActSubmissionInterface) {
        // The entityId is sent as the "entityId" query parameter of the submissions URL.
        final String actSubmissionsEndpointUrl = urlHelper.getSspActSubmissionsV1Url(sspHttpClient.getAuthParams().getActEndpoint(), entityId);
        sspHttpClient.httpGet(actSubmissionsEndpointUrl, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (sspGetActSubmissionInterface != null) {
                    if (HttpClient.isStatusCodeOk(httpResponse)) {
                        ActSubmissionHistoryObject actSubmissionHistoryObject = ActSubmissionHistoryObject.jsonToEntity(httpResponse.getResponseJson());
                        sspGetActSubmissionInterface.onGetSspActSubmissionsSuccess(actSubmissionHistoryObject);
                    } else {
                        sspGetActSubmissionInterface.onError(ErrorUtils.make(httpResponse));
                    }
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if (sspGetActSubmissionInterface != null) {
                    sspGetActSubmissionInterface.onError(new CalretraError(exception));
                }
            }
        });
    }

    /**
     * Adapts one response to the two resolve callback types, so both resolve calls can share it.
     * Each non-null slot receives the same success or the same error object. This file always sets
     * exactly one slot.
     */
    private static class SspResponseHandler implements ResponseHandler {
        private final SspFromCpmInterface sspFromCpmInterface;
        private final SspFromEngagementInterface sspFromEngagementInterface;

        private SspResponseHandler(SspFromCpmInterface sspFromCpmInterface, SspFromEngagementInterface sspFromEngagementInterface) {
            this.sspFromCpmInterface = sspFromCpmInterface;
            this.sspFromEngagementInterface = sspFromEngagementInterface;
        }

        @Override
        public void onResponse(HttpResponse httpResponse) {
            if (HttpClient.isStatusCodeOk(httpResponse)) {
                final JSONObject jsonObject = httpResponse.getResponseJson();
                try {
                    // An IllegalArgumentException thrown while parsing or validating is caught
                    // below and reported as an UNKNOWN error that carries its message.
                    SspObject sspObject = SspObject.jsonToEntity(jsonObject);
                    if (SspObject.isValidResult(sspObject)) {
                        if (sspFromCpmInterface != null) {
                            sspFromCpmInterface.onResponseFromCpmSuccess(sspObject);
                        }
                        if (sspFromEngagementInterface != null) {
                            sspFromEngagementInterface.onResponseFromEngagementSuccess(sspObject);
                        }
                    } else {
                        // A response with an accepted status whose body fails isValidResult is
                        // still reported as an error, of type SERVICE_ERROR.
                        final CalretraError calretraError = new CalretraError(CalretraError.CalretraErrorType.SERVICE_ERROR, CalretraError.CalretraErrorMessage.SERVICE_ERROR);
                        if (sspFromCpmInterface != null) {
                            sspFromCpmInterface.onError(calretraError);
                        }
                        if (sspFromEngagementInterface != null) {
                            sspFromEngagementInterface.onError(calretraError);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    final CalretraError calretraError = new CalretraError(CalretraError.CalretraErrorType.UNKNOWN, CalretraError.CalretraErrorMessage.CUSTOM, e.getMessage());
                    if (sspFromCpmInterface != null) {
                        sspFromCpmInterface.onError(calretraError);
                    }
                    if (sspFromEngagementInterface != null) {
                        sspFromEngagementInterface.onError(calretraError);
                    }
                }
            } else {
                // When the status is rejected, ErrorUtils builds the error from the response
                // itself.
                final CalretraError calretraError = ErrorUtils.make(httpResponse);
                if (sspFromCpmInterface != null) {
                    sspFromCpmInterface.onError(calretraError);
                }
                if (sspFromEngagementInterface != null) {
                    sspFromEngagementInterface.onError(calretraError);
                }
            }
        }

        @Override
        public void onFailure(IOException exception) {
            // Transport failures are wrapped once and the same error object is passed to whichever
            // callbacks are set.
            final CalretraError calretraError = new CalretraError(exception);
            if (sspFromCpmInterface != null) {
                sspFromCpmInterface.onError(calretraError);
            }
            if (sspFromEngagementInterface != null) {
                sspFromEngagementInterface.onError(calretraError);
            }
        }
    }

    // Merges tracking data into the custom payload without overwriting keys it already has
    private JSONObject getTrackingPayload(JSONObject customPayload) {
        // Only the first five values come from the provider, and the rest are fixed null or false.
        // The provider is read on every call, so the body reflects its values at request time.
        final RxpTrackingData trackingData = new RxpTrackingData(sspActManagerDataProvider.userId(),
                sspActManagerDataProvider.entityId(),
                sspActManagerDataProvider.getAppName(),
                sspActManagerDataProvider.getAppVersion(),
                sspActManagerDataProvider.location(),
                null,
                null,
                false,
                null);

        JSONObject trackingJson = trackingData.toJson();

        // Without a custom payload, the fresh tracking JSON is returned as it is.
        if (customPayload == null) {
            return trackingJson;
        }

        // For example, if customPayload holds K="a" and the tracking JSON holds K="b" and L="c",
        // the result holds K="a" and L="c".
        Iterator<String> iterator = trackingJson.keys();
        while (iterator.hasNext()) {
            String item = iterator.next();
            try {
                if (!customPayload.has(item)) {
                    customPayload.put(item, trackingJson.get(item));
                }
            } catch (JSONException exception) {
                // A key that fails is logged and skipped, and the loop goes on merging the
                // remaining keys.
                RezLog.e(TAG, exception);
            }
        }

        // The caller's own object is returned after being modified, so reusing one payload across
        // calls carries the merged keys forward.
        return customPayload;
    }
}
