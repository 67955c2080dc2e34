/*
 * Queries the API's version service: the list of versions, the status of one version and its
 * upgrade information. Unlike the other managers it has no URL helper or settings and passes paths
 * starting with /version straight to the HTTP client. Each method parses the JSON reply into an
 * entity and calls the matching ApiCheckInterface method. It sends onError for a non-OK status, an
 * unparseable body or an IOException. A null callback is allowed: the request still goes out, but
 * its result is dropped.
 */
package com.calretra.sdk.core.managers;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.core.interfaces.ApiCheckInterface;
import com.calretra.sdk.core.utils.ErrorUtils;
import com.calretra.sdk.model.api.ApiStatus;
import com.calretra.sdk.model.api.ApiVersions;
import com.calretra.sdk.model.network.HttpResponse;

import java.io.IOException;

/**
 * Helper for API version check request.
 */
public final class ApiCheckManager extends CoreManager {

    private static final String API_VERSION = "/version";

    public ApiCheckManager(HttpClient httpClient) {
        // Only the HTTP client is needed; null is passed to the base class for both the partner
        // and the customer settings.
        super(httpClient, null, null);
    }

    public void checkVersions(final ApiCheckInterface apiCheckInterface) {
        String url = API_VERSION;
        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (apiCheckInterface != null) {
                    if (HttpClient.isStatusCodeOk(response)) {
                        // A null from jsonToEntity means the body could not be read as ApiVersions
                        // and is reported as an error built from this response.
                        ApiVersions apiVersions = ApiVersions.jsonToEntity(response.getResponseJson());
                        if (apiVersions != null) {
                            apiCheckInterface.onApiCheckVersionsSuccess(apiVersions);
                        } else {
                            apiCheckInterface.onError(ErrorUtils.make(response));
                        }
                    } else {
                        apiCheckInterface.onError(ErrorUtils.make(response));
                    }
                }
            }

            @Override
            public void onFailure(IOException errorResponse) {
                if (null != apiCheckInterface)
                    apiCheckInterface.onError(ErrorUtils.make(errorResponse));
            }
        });
    }

    public void getStatus(String apiVersion, final ApiCheckInterface apiCheckInterface) {
        // The version is appended as a raw path segment, so "v1" gives /version/v1.
        String url = API_VERSION + "/" + apiVersion;
        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (apiCheckInterface != null) {
                    if (HttpClient.isStatusCodeOk(response)) {
                        ApiStatus apiStatus = ApiStatus.jsonToEntity(response.getResponseJson());
                        if (apiStatus != null) {
                            apiCheckInterface.onApiStatusSuccess(apiStatus);
                        } else {
                            apiCheckInterface.onError(ErrorUtils.make(response));
                        }
                    } else {
                        apiCheckInterface.onError(ErrorUtils.make(response));
                    }
                }
            }

            @Override
            public void onFailure(IOException errorResponse) {
                if (null != apiCheckInterface)
                    apiCheckInterface.onError(ErrorUtils.make(errorResponse));
            }
        });
    }

    public void checkUpgrade(String apiVersion, final ApiCheckInterface apiCheckInterface) {
        // Upgrade checks use their own subpath, so "v1" gives /version/upgrade/v1; the reply is
        // parsed as ApiStatus, the same as in getStatus.
        String url = API_VERSION + "/upgrade/" + apiVersion;
        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (apiCheckInterface != null) {
                    if (HttpClient.isStatusCodeOk(response)) {
                        ApiStatus apiStatus = ApiStatus.jsonToEntity(response.getResponseJson());
                        if (apiStatus != null) {
                            // Carries the same entity type as getStatus, but through
                            // onApiCheckUpgrade, so the caller can tell the two requests apart.
                            apiCheckInterface.onApiCheckUpgrade(apiStatus);
                        } else {
                            apiCheckInterface.onError(ErrorUtils.make(response));
                        }
                    } else {
                        apiCheckInterface.onError(ErrorUtils.make(response));
                    }
                }
            }

            @Override
            public void onFailure(IOException errorResponse) {
                if (null != apiCheckInterface)
                    apiCheckInterface.onError(ErrorUtils.make(errorResponse));
            }
        });
    }

}
