/*
 * Queries the partner's merchants over HTTP and reports each result asynchronously to a listener.
 * It can list merchants with an optional visibility filter, search them page by page, or fetch one
 * merchant's delivery methods. URLs come from the helper built once from the partner and entity
 * ids, and search also builds a JSON body from its search data. Only getMerchants accepts a null
 * listener; the other two methods call theirs directly.
 */
package com.calretra.sdk.core.managers;

import android.content.Context;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.core.interfaces.MerchantInterface;
import com.calretra.sdk.core.interfaces.MerchantSearchInterface;
import com.calretra.sdk.core.utils.ErrorUtils;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.shop.Merchant;
import com.calretra.sdk.model.shop.MerchantSearchData;
import com.calretra.sdk.model.shop.MerchantSearchResult;
import com.calretra.sdk.model.shop.SupportedDeliveryMethod;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * Manages merchants of this Partner.
 */
public final class MerchantManager extends CoreManager {

    private final MerchantManagerUrlHelper urlHelper;

    /**
     * Visibility filter for retrieving merchants.
     */
    public enum MerchantVisibility {
        /**
         * Each constant carries the value for the visibility query parameter. VISIBLE sends true
         * and HIDDEN sends false. ALL carries null, which makes the URL helper leave the parameter
         * out entirely.
         */
        ALL(null), VISIBLE(true), HIDDEN(false);

        /**
         * A boxed Boolean, so that ALL can hold null; readers must check for null before unboxing.
         */
        private Boolean value;

        MerchantVisibility(Boolean value) {
            this.value = value;
        }

        public Boolean getValue() {
            return value;
        }
    }

    public MerchantManager(HttpClient httpClient, PartnerSettings partnerSettings, CustomerSettings customerSettings) {
        super(httpClient, partnerSettings, customerSettings);
        urlHelper = new MerchantManagerUrlHelper(partnerSettings.getPartnerId(), customerSettings.getEntityId());
    }

    /**
     * Get all merchants, filtered by visibility.
     *
     * @param merchantVisibility    Visibility filter for retrieving merchants.
     * @param merchantInterface Interface used to return result of invoked method.
     */
    public void getMerchants(MerchantVisibility merchantVisibility, final MerchantInterface merchantInterface) {
        // merchantVisibility must not be null, because the helper calls getValue on it while
        // building the URL, before any request is made.
        String url = urlHelper.getMerchantsV1Url(merchantVisibility);
        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (HttpClient.isStatusCodeOk(response)) {
                    // The array body is parsed before the listener check. With a listener present,
                    // a null list (a body that does not parse) turns this OK response into an
                    // error.
                    List<Merchant> merchants = Merchant.jsonArrayToList(response.getResponseJsonArray());
                    if (merchantInterface != null) {
                        if (merchants != null) {
                            merchantInterface.onGetMerchantsSuccess(merchants);
                        } else {
                            merchantInterface.onError(ErrorUtils.make(response));
                        }
                    }
                } else {
                    if (merchantInterface != null) {
                        merchantInterface.onError(ErrorUtils.make(response));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (merchantInterface != null) {
                    merchantInterface.onError(ErrorUtils.make(e));
                }
            }
        });
    }

    /**
     *  Search merchants (shops).
     */
    public void searchMerchants(final Context context, MerchantSearchData searchData, final MerchantSearchInterface merchantSearchInterface) {
        // The search data drives both parts of the request: its page and items-per-page go into
        // the URL query, and SearchHelper turns it, together with the context, into the JSON body.
        String url = urlHelper.getSearchMerchantsV1Url(searchData);
        JSONObject payload = SearchHelper.makeMerchantSearchPayload(context, searchData);
        httpClient.httpPost(url, payload, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {

                if (HttpClient.isStatusCodeOk(response)) {
                    // Whatever jsonToEntity returns is passed straight to
                    // onSearchMerchantsSuccess, so here the OK status alone decides success.
                    MerchantSearchResult result = MerchantSearchResult.jsonToEntity(response.getResponseJson());
                    merchantSearchInterface.onSearchMerchantsSuccess(result);
                } else {
                    merchantSearchInterface.onError(ErrorUtils.make(response));
                }

            }

            @Override
            public void onFailure(IOException e) {
                merchantSearchInterface.onError(ErrorUtils.make(e));
            }
        });

    }

    /**
     * Get shipping methods for specific merchants.
     *
     * @param merchantId Given merchant id.
     * @param merchantInterface Interface used to return result of invoked method.
     */
    public void getShippingMethods(String merchantId, final MerchantInterface merchantInterface) {
        // Fetches one merchant's delivery methods from that merchant's shipping URL; success needs
        // an OK status and an array body that parses.
        String url = urlHelper.getShippingMethodsV1Url(merchantId);
        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (HttpClient.isStatusCodeOk(response)) {
                    List<SupportedDeliveryMethod> shippingMethods = SupportedDeliveryMethod.jsonArrayToList(response.getResponseJsonArray());
                    if (shippingMethods != null) {
                        merchantInterface.onGetShippingMethodsSuccess(shippingMethods);
                    } else {
                        merchantInterface.onError(ErrorUtils.make(response));
                    }
                } else {
                    merchantInterface.onError(ErrorUtils.make(response));
                }
            }

            @Override
            public void onFailure(IOException e) {
                merchantInterface.onError(ErrorUtils.make(e));
            }
        });
    }
}
