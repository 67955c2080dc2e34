/*
 * Sends captured audio or image bytes to a remote scan service and turns the reply into a CPM
 * lookup. Each call Base64-encodes the bytes into a JSON body and posts it to a URL built from the
 * current engagements endpoint. When the reply is OK and carries a CPM, the work passes to
 * SspActManager along with the image width and the caller's callback. Any other outcome ends in
 * the callback's onError.
 */
package com.calretra.sdk.ssp.managers;

import android.util.Base64;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.api.authentication.auth0.SspHttpClient;
import com.calretra.sdk.core.utils.ErrorUtils;
import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.ssp.interfaces.SspFromCpmInterface;
import com.calretra.sdk.ssp.model.RemoteResolverResponse;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteScanResolver {

    private final String TAG = "RemoteScanResolver";

    private SspActManager sspActManager;
    private final SspHttpClient sspHttpClient;
    /**
     * Builds the audio and image resolver URLs from the engagements endpoint.
     */
    private final SspRemoteScanManagerUrlHelper urlHelper = new SspRemoteScanManagerUrlHelper();


    public RemoteScanResolver(SspActManager sspActManager, SspHttpClient sspHttpClient) {
        this.sspActManager = sspActManager;
        this.sspHttpClient = sspHttpClient;
    }

    /**
     * NO_WRAP keeps the Base64 text on one line, so bytes 0x01 0x02 0x03 become "AQID". If put
     * fails, the error is logged and the object is returned without "data", and the request is
     * still sent.
     */
    private JSONObject makeBody(byte[] bytes) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", Base64.encodeToString(bytes, Base64.NO_WRAP));
        } catch (JSONException e) {
            RezLog.e(TAG, e);
        }
        return jsonObject;
    }

    /**
     * The endpoint is read from the auth params on every call. imageWidth is not used here and is
     * only forwarded to SspActManager.
     */
    public void resolveAudio(byte[] audio, final int imageWidth, final SspFromCpmInterface sspFromCpmInterface) {
        final String url = urlHelper.getRemoteScanAudioV1Url(
                sspHttpClient.getAuthParams().getEngagementsEndpoint());
        sspHttpClient.httpPost(url, makeBody(audio), new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (HttpClient.isStatusCodeOk(response)) {
                    RemoteResolverResponse body = RemoteResolverResponse.jsonToEntity(response.getResponseJson());

                    // A successful HTTP reply without a CPM is still a failure, and the body
                    // supplies its own error.
                    if (body.getCpm() != null) {
                        sspActManager.getResolveResponseFromCpm(imageWidth, body.getCpm(), sspFromCpmInterface);
                    } else {
                        sspFromCpmInterface.onError(body.toCalretraError());
                    }
                } else {
                    // A status that is not OK becomes an error built from the whole response.
                    sspFromCpmInterface.onError(ErrorUtils.make(response));
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Transport failures are wrapped as a CalretraError.
                sspFromCpmInterface.onError(new CalretraError(e));
            }
        });
    }

    /**
     * Same flow as resolveAudio; only the target URL differs.
     */
    public void resolveImage (byte[] image, final int imageWidth, final SspFromCpmInterface sspFromCpmInterface) {
        final String url = urlHelper.getRemoteScanImageV1Url(
                sspHttpClient.getAuthParams().getEngagementsEndpoint());
        sspHttpClient.httpPost(url, makeBody(image), new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (HttpClient.isStatusCodeOk(response)) {
                    RemoteResolverResponse body = RemoteResolverResponse.jsonToEntity(response.getResponseJson());

                    if (body.getCpm() != null) {
                        sspActManager.getResolveResponseFromCpm(imageWidth, body.getCpm(), sspFromCpmInterface);
                    } else {
                        sspFromCpmInterface.onError(body.toCalretraError());
                    }
                } else {
                    sspFromCpmInterface.onError(ErrorUtils.make(response));
                }
            }

            @Override
            public void onFailure(IOException e) {
                sspFromCpmInterface.onError(new CalretraError(e));
            }
        });
    }
}
