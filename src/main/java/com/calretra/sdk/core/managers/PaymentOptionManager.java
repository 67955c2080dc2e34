/*
 * Requests payment options for either a single product or a stored cart of a given merchant, and
 * reports them asynchronously to a PaymentOptionInterface. Both calls are POSTs to V4 merchant
 * URLs built by the helper. The product call sends the checkout product as its body and expects
 * one options object back; the cart call sends an empty body and expects an array. A null listener
 * is allowed, and then the call reports nothing.
 */
package com.calretra.sdk.core.managers;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.core.interfaces.PaymentOptionInterface;
import com.calretra.sdk.core.utils.ErrorUtils;
import com.calretra.sdk.model.cart.CheckoutProduct;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.shop.PaymentOption;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * Manages payments options to proceed purchase of a product or a cart.
 */
public final class PaymentOptionManager extends CoreManager {

    private static final String TAG = "PaymentOptionManager";

    /**
     * Built once from the partner and entity ids read in the constructor.
     */
    private final PaymentOptionManagerUrlHelper urlHelper;

    public PaymentOptionManager(HttpClient httpClient, PartnerSettings partnerSettings, CustomerSettings customerSettings) {
        super(httpClient, partnerSettings, customerSettings);
        urlHelper = new PaymentOptionManagerUrlHelper(partnerSettings.getPartnerId(), customerSettings.getEntityId());
    }

    /**
     * Get current product payment options.
     *
     * @param checkoutProduct         Checkout product details.
     * @param merchantId         Merchant Id.
     * @param paymentOptionInterface Interface used to return result of invoked method.
     */
    public void getProductOptions(final CheckoutProduct checkoutProduct, final String merchantId,
                                  final PaymentOptionInterface paymentOptionInterface) {
        // The merchant id becomes a path segment of the V4 options URL, and the product itself
        // travels only in the POST body.
        String url = urlHelper.getProductOptionsV4Url(merchantId);

        httpClient.httpPost(url, checkoutProduct.entityToJson(), new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (paymentOptionInterface != null) {
                    if (HttpClient.isStatusCodeOk(response)) {
                        // A single object is expected for a product. A body that does not parse
                        // (null) is reported as an error even with an OK status.
                        PaymentOption paymentOption = PaymentOption.jsonToEntity(response.getResponseJson());
                        if (paymentOption != null) {
                            paymentOptionInterface.onProductOptionsSuccess(paymentOption);
                        } else {
                            paymentOptionInterface.onError(ErrorUtils.make(response));
                        }
                    } else {
                        paymentOptionInterface.onError(ErrorUtils.make(response));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Transport failures follow the same null-listener rule as responses.
                if (paymentOptionInterface != null) {
                    paymentOptionInterface.onError(ErrorUtils.make(e));
                }
            }
        });
    }

    /**
     * Get current cart payment options.
     * @param merchantId Merchant Id
     * @param cartEntityId Cart entity Id.
     * @param paymentOptionInterface Interface used to return result of invoked method.
     */
    public void getCartOptions(final String merchantId, final String cartEntityId, final PaymentOptionInterface paymentOptionInterface) {
        String url = urlHelper.getCartOptionsV4Url(merchantId, cartEntityId);
        // An empty JSON object is posted because the merchant and cart ids in the URL are the
        // whole input. The response is parsed as an array into a list of options.
        httpClient.httpPost(url, new JSONObject(), new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (paymentOptionInterface != null) {
                    if (HttpClient.isStatusCodeOk(response)) {
                        List<PaymentOption> paymentOptions =
                                PaymentOption.jsonArrayToList(response.getResponseJsonArray());
                        if (paymentOptions != null) {
                            paymentOptionInterface.onCartOptionsSuccess(paymentOptions);
                        } else {
                            paymentOptionInterface.onError(ErrorUtils.make(response));
                        }
                    } else {
                        paymentOptionInterface.onError(ErrorUtils.make(response));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (paymentOptionInterface != null) {
                    paymentOptionInterface.onError(ErrorUtils.make(e));
                }
            }
        });
    }
}
