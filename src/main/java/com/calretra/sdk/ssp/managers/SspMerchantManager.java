/*
 * Fetches a merchant's terms and conditions from the Act endpoint and passes either the parsed
 * result or a CalretraError to a callback. SspMerchantManagerUrlHelper builds the URL, and
 * sspHttpClient runs the GET, reporting through a ResponseHandler.
 */
package com.calretra.sdk.ssp.managers;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.api.authentication.auth0.SspHttpClient;
import com.calretra.sdk.core.utils.ErrorUtils;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.ssp.interfaces.SspMerchantGetTermsAndConditionsInterface;
import com.calretra.sdk.ssp.model.SspMerchantTermsAndConditions;

import java.io.IOException;

/**
 * API methods bundle related to Merchant api
 */
public class SspMerchantManager {

    /**
     * Typed to the concrete SspHttpClient, whereas SspActManager accepts SspHttpClientInterface.
     */
    private final SspHttpClient sspHttpClient;
    private final SspMerchantManagerUrlHelper urlHelper = new SspMerchantManagerUrlHelper();

    public SspMerchantManager(SspHttpClient sspHttpClient) {
        this.sspHttpClient = sspHttpClient;
    }

    /**
     * Method called to get merchant terms and conditions data.
     *
     * @param sspMerchantGetTermsAndConditionsInterface the callback about the getting merchant terms and conditions Data
     */
    public void getMerchantTermsAndConditionsById(String merchantId, final SspMerchantGetTermsAndConditionsInterface sspMerchantGetTermsAndConditionsInterface) {
        // The merchant id travels as the encoded rceMerchantId query value, not as a path segment.
        final String getActMerchantTermsAndConditionsByIdV1Endpoint = urlHelper.getActMerchantTermsAndConditionsByIdV1Url(sspHttpClient.getAuthParams().getActEndpoint(), merchantId);
        sspHttpClient.httpGet(getActMerchantTermsAndConditionsByIdV1Endpoint, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                // The callback must be non-null, because every outcome calls it without a check.
                if (HttpClient.isStatusCodeOk(httpResponse)) {
                    SspMerchantTermsAndConditions sspMerchantTermsAndConditions = SspMerchantTermsAndConditions.jsonToEntity(httpResponse.getResponseJson());
                    sspMerchantGetTermsAndConditionsInterface.onSuccessGetMerchantTermsAndConditions(sspMerchantTermsAndConditions);
                } else {
                    sspMerchantGetTermsAndConditionsInterface.onError(ErrorUtils.make(httpResponse));
                }
            }

            @Override
            public void onFailure(IOException exception) {
                // A transport failure is wrapped in a CalretraError and sent to the same onError
                // as a rejected status.
                sspMerchantGetTermsAndConditionsInterface.onError(new CalretraError(exception));
            }
        });
    }
}
