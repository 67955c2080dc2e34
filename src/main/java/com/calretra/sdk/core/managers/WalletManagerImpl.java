/*
 * Runs the customer's wallet operations (list, fetch, create, update and delete payment cards) as
 * asynchronous HTTP calls and reports each outcome to the WalletInterface passed in. URLs come
 * from one WalletManagerUrlHelper built from the partner ID and the customer's entity ID. Card
 * bodies are serialized with the security service. Success is reported only when the status check
 * passes and, except for delete, the body parses into a card or a card list. Any other response
 * becomes an error through ErrorUtils, and a transport failure becomes an error that wraps the
 * IOException.
 */
package com.calretra.sdk.core.managers;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.core.SecurityService;
import com.calretra.sdk.core.interfaces.WalletInterface;
import com.calretra.sdk.core.utils.ErrorUtils;
import com.calretra.sdk.model.customer.PaymentCard;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

import java.io.IOException;
import java.util.List;

public final class WalletManagerImpl extends CoreManager implements WalletManager {

    private final WalletManagerUrlHelper urlHelper;

    private SecurityService securityService;

    /**
     * Wallet Manager constructor
     */
    WalletManagerImpl(final HttpClient httpClient,
                      final PartnerSettings partnerSettings,
                      final CustomerSettings customerSettings,
                      final SecurityService securityService) {
        super(httpClient, partnerSettings, customerSettings);
        this.securityService = securityService;
        // The IDs are read once here, so every URL this manager builds uses the values the
        // settings held at construction.
        this.urlHelper = new WalletManagerUrlHelper(partnerSettings.getPartnerId(), customerSettings.getEntityId());
    }

    /**
     * Get all payment cards associated with a customer
     */
    @Override
    public void getAll(final WalletInterface walletInterface) {
        final String url = urlHelper.getAllV1Url();
        httpClient.httpGet(url, new ResponseHandler() {

            @Override
            public void onResponse(final HttpResponse httpResponse) {
                if (HttpClient.isStatusCodeOk(httpResponse)) {
                    // A successful status whose body does not parse into a list gives null here
                    // and is reported as an error rather than as an empty success.
                    final List<PaymentCard> paymentCards = PaymentCard.jsonArrayToList(httpResponse.getResponseJsonArray());
                    if (paymentCards != null) {
                        walletInterface.onWalletGetAllSuccess(paymentCards);
                    } else {
                        walletInterface.onError(ErrorUtils.make(httpResponse));
                    }
                } else {
                    walletInterface.onError(ErrorUtils.make(httpResponse));
                }

            }

            @Override
            public void onFailure(final IOException e) {
                // Builds the error directly, which gives the same result as
                // ErrorUtils.make(IOException) used by the other operations.
                walletInterface.onError(new CalretraError(e));
            }
        });
    }

    /**
     * Get payment card with an ID
     */
    @Override
    public void get(final String paymentCardId, final WalletInterface walletInterface) {
        final String url = urlHelper.getPaymentCardV1Url(paymentCardId);
        httpClient.httpGet(url, new ResponseHandler() {

            @Override
            public void onResponse(final HttpResponse httpResponse) {
                if (HttpClient.isStatusCodeOk(httpResponse)) {
                    final PaymentCard paymentCard = PaymentCard.jsonToEntity(httpResponse.getResponseJson());
                    if (paymentCard != null) {
                        walletInterface.onWalletGetSuccess(paymentCard);
                    } else {
                        walletInterface.onError(ErrorUtils.make(httpResponse));
                    }
                } else {
                    walletInterface.onError(ErrorUtils.make(httpResponse));
                }

            }

            @Override
            public void onFailure(final IOException e) {
                walletInterface.onError(new CalretraError(e));
            }

        });
    }

    /**
     * Update a payment card
     */
    @Override
    public void update(final PaymentCard paymentCard, final WalletInterface walletInterface) {
        // The ID is read before it is cleared because it travels only in the URL path and the body
        // is serialized without it. The caller's card is left with a null ID after this call.
        final String paymentCardId = paymentCard.getId();
        paymentCard.setId(null);
        final String url = urlHelper.getPaymentCardV1Url(paymentCardId);
        // The body is serialized here, before the request is sent, so it reflects the card after
        // its ID was cleared.
        httpClient.httpPut(url, paymentCard.entityToJson(securityService), new ResponseHandler() {
            @Override
            public void onResponse(final HttpResponse httpResponse) {
                if (HttpClient.isStatusCodeOk(httpResponse)) {
                    // This shadows the outer card, so the success callback gets the card parsed
                    // from the server's reply rather than the object passed in; create behaves the
                    // same way.
                    final PaymentCard paymentCard = PaymentCard.jsonToEntity(httpResponse.getResponseJson());
                    if (paymentCard != null) {
                        walletInterface.onWalletUpdateSuccess(paymentCard);
                    } else {
                        walletInterface.onError(ErrorUtils.make(httpResponse));
                    }
                } else {
                    walletInterface.onError(ErrorUtils.make(httpResponse));
                }

            }

            @Override
            public void onFailure(final IOException e) {
                walletInterface.onError(ErrorUtils.make(e));
            }
        });
    }

    /**
     * Create a new payment card
     */
    @Override
    public void create(final PaymentCard paymentCard, final WalletInterface walletInterface) {
        // Creation posts to the wallet collection URL itself, which is the same URL getAll reads;
        // only the HTTP method differs.
        final String url = urlHelper.createPaymentCardV1Url();
        httpClient.httpPost(url, paymentCard.entityToJson(securityService), new ResponseHandler() {
            @Override
            public void onResponse(final HttpResponse httpResponse) {
                if (HttpClient.isStatusCodeOk(httpResponse)) {
                    final PaymentCard paymentCard = PaymentCard.jsonToEntity(httpResponse.getResponseJson());
                    if (paymentCard != null) {
                        walletInterface.onWalletCreateSuccess(paymentCard);
                    } else {
                        walletInterface.onError(ErrorUtils.make(httpResponse));
                    }
                } else {
                    walletInterface.onError(ErrorUtils.make(httpResponse));
                }
            }

            @Override
            public void onFailure(final IOException e) {
                walletInterface.onError(ErrorUtils.make(e));
            }
        });
    }

    /**
     * Delete a payment card
     */
    @Override
    public void delete(final PaymentCard paymentCard, final WalletInterface walletInterface) {
        // The card's ID must be set, and a card object that has already passed through update has
        // a null ID.
        final String url = urlHelper.getPaymentCardV1Url(paymentCard.getId());
        // Delete sends no body, and success hands back the raw response because no card is parsed
        // from the reply.
        httpClient.httpDelete(url, null, new ResponseHandler() {
            @Override
            public void onResponse(final HttpResponse httpResponse) {
                if (HttpClient.isStatusCodeOk(httpResponse)) {
                    walletInterface.onWalletDeleteSuccess(httpResponse);
                } else {
                    walletInterface.onError(ErrorUtils.make(httpResponse));
                }
            }

            @Override
            public void onFailure(final IOException e) {
                walletInterface.onError(ErrorUtils.make(e));
            }
        });
    }
}
