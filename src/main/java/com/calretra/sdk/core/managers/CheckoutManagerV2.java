/*
 * Runs checkout and cart requests against the backend: each public method builds a URL with the
 * shared urlHelper, assembles a JSON body, sends it through the inherited HttpClient and answers
 * later through the caller's interface. For a purchase, createPaymentRequest wraps the card with
 * an encrypted CVV, checkoutProductOption or checkoutCartOption post payment and shipping choices
 * and return an Order, and buyProduct or buyCart post the payment and return an OrderSummary.
 * signOrderUpdates opens a socket that forwards status changes for one order, and abortPurchase
 * cancels a checkout. In the HTTP handlers, a non-OK status and an OK body that does not parse
 * both go to onError. Updating a cart product is a removal followed by a re-insert.
 */
package com.calretra.sdk.core.managers;

import com.calretra.sdk.SessionHolder;
import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.core.SecurityService;
import com.calretra.sdk.core.interfaces.AddProductToCartInterface;
import com.calretra.sdk.core.interfaces.CheckoutV2Interface;
import com.calretra.sdk.core.interfaces.GetCartsInterface;
import com.calretra.sdk.core.interfaces.RemoveProductFromCartInterface;
import com.calretra.sdk.core.interfaces.UpdateProductInCartInterface;
import com.calretra.sdk.core.utils.ErrorUtils;
import com.calretra.sdk.core.utils.ParsingUtils;
import com.calretra.sdk.exceptions.CalretraException;
import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.cart.CartDetails;
import com.calretra.sdk.model.cart.CheckoutBundleV2;
import com.calretra.sdk.model.cart.CheckoutProduct;
import com.calretra.sdk.model.cart.Order;
import com.calretra.sdk.model.cart.PaymentRequest;
import com.calretra.sdk.model.customer.PaymentCard;
import com.calretra.sdk.model.history.CalretraLocation;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.shop.OrderSummary;
import com.calretra.sdk.model.useractivity.Transaction;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.valvitix.channels.Channel;
import org.valvitix.channels.Envelope;
import org.valvitix.channels.IErrorCallback;
import org.valvitix.channels.IMessageCallback;
import org.valvitix.channels.ISocketCloseCallback;
import org.valvitix.channels.ISocketOpenCallback;
import org.valvitix.channels.Socket;

public final class CheckoutManagerV2 extends CoreManager {

    private static final String TAG = "CheckoutManagerV2";
    final private SessionHolder sessionHolder;
    /**
     * Built once in the constructor from the partner id, entity id and environment read at that
     * moment, and used for every URL and socket topic below.
     */
    final private CheckoutManagerUrlHelper urlHelper;
    private SecurityService securityService;
    /**
     * Top-level keys of the JSON bodies built by assembleCheckoutPayload and assembleBuyPayload.
     */
    private static final String PAYMENT_METHOD = "payment_method";
    private static final String SHIPPING_METHOD = "shipping_method";
    private static final String LOCATION = "location";

    public CheckoutManagerV2(HttpClient httpClient,
                             PartnerSettings partnerSettings,
                             CustomerSettings customerSettings,
                             SecurityService securityService,
                             SessionHolder sessionHolder) {
        super(httpClient, partnerSettings, customerSettings);
        this.securityService = securityService;
        this.sessionHolder = sessionHolder;
        this.urlHelper = new CheckoutManagerUrlHelper(partnerSettings.getPartnerId(),
                customerSettings.getEntityId(),
                sessionHolder.getEnv());
    }

    /**
     * Prepare the card and CVV code for payment authorization in a safe manner (encrypted)
     * @param card the payment card
     * @param cvv card verification value
     * @return PaymentRequest object instance. throws exceptions if parameters are missing
     */
    public PaymentRequest createPaymentRequest(PaymentCard card, String cvv) throws CalretraException {

        // A null or empty CVV fails at once with error code 2, before any encryption or
        // reflection.
        if (cvv == null || cvv.equals("")) {
            throw new CalretraException(2, "Missing value");
        }

        try {
            // Takes the first constructor that reflection reports, and Java returns declared
            // constructors in no guaranteed order, so this works only while that constructor
            // accepts a PaymentCard and the encrypted CVV in that order; setAccessible lets it be
            // called even when it is not public.
            Constructor c = PaymentRequest.class.getDeclaredConstructors()[0];
            c.setAccessible(true);
            return (PaymentRequest) c.newInstance(card, securityService.encrypt(cvv));
        } catch (Exception e) {
            // Any reflection or encryption failure is swallowed here and reaches the caller as a
            // null PaymentRequest, not as an exception, so callers have to check for null.
            return null;
        }

    }

    /**
     * Abort an order identified by its checkout id
     * @param checkoutId the id of checkout to abort
     * @param checkoutV2Interface interface which informs about result of the call
     */

    public void abortPurchase(String checkoutId, final CheckoutV2Interface checkoutV2Interface) {
        // The checkout id forms part of the path; the POST body is an empty JSON object.
        final String uri = urlHelper.getAbortPurchaseV3Url(checkoutId);
        JSONObject body = new JSONObject();
        httpClient.httpPost(uri, body, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                // Any OK status counts as success, and the interface gets no payload.
                if (HttpClient.isStatusCodeOk(httpResponse)) {
                    checkoutV2Interface.onPurchaseAbortSuccess();
                } else {
                    // Fallback for every non-OK status not matched below; for example a 400 or a
                    // 403 ends up as BAD_REQUEST with MISSING_PARAMETERS.
                    CalretraError calretraError = new CalretraError(
                            CalretraError.CalretraErrorType.BAD_REQUEST,
                            CalretraError.CalretraErrorMessage.MISSING_PARAMETERS);

                    switch (httpResponse.getStatusCode()) {
                        case 404:
                            calretraError = new CalretraError(
                                    CalretraError.CalretraErrorType.BAD_REQUEST,
                                    CalretraError.CalretraErrorMessage.ORDER_NOT_FOUND);
                            break;
                        case 500:
                            calretraError = new CalretraError(
                                    CalretraError.CalretraErrorType.SERVICE_ERROR,
                                    CalretraError.CalretraErrorMessage.SERVICE_ERROR);
                            break;
                    }
                    checkoutV2Interface.onError(calretraError);
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Transport failures, where no HTTP response exists, are converted by ErrorUtils
                // and reported through the same onError callback.
                checkoutV2Interface.onError(ErrorUtils.make(e));
            }
        });
    }

    /**
     * Builds {"payment_method": {"type": ...}, "shipping_method": <delivery unit JSON>} for the
     * two checkout-option calls; unlike the buy payload it carries neither card data nor the
     * custom payload.
     */
    private JSONObject assembleCheckoutPayload(CheckoutBundleV2 checkoutBundleV2) {
        JSONObject jsonPayload = new JSONObject();
        try {
            JSONObject paymentMethodPayload = new JSONObject();
            paymentMethodPayload.put("type", checkoutBundleV2.getPaymentMethod().getType());
            jsonPayload.put(PAYMENT_METHOD, paymentMethodPayload);
            jsonPayload.put(SHIPPING_METHOD,checkoutBundleV2.getDeliveryUnit().entityToJson());
        } catch (Exception e) {
            // Any failure, including a null payment method or delivery unit, is rethrown
            // unchecked, so it reaches the caller of checkoutProductOption or checkoutCartOption
            // synchronously and no request is sent.
            throw new RuntimeException(e);
        }
        return jsonPayload;
    }

    /**
     * Starts purchase of a product. Basic purchase properties are specified in the checkoutBundleV2
     * object. Additional parameters can be supplied through the bundle's custom payload, which is
     * copied into the payment_method element of the payload.
     * @param paymentRequest data related to the payment (eg. encrypted credit card and CVV)
     * @param checkoutBundleV2 basic checkout parameters assembler object
     * @param checkoutId ID of the purchase
     * @param location location object passed by value
     * @param checkoutV2Interface response interface
     */
    public void buyProduct(final PaymentRequest paymentRequest,
                           final CheckoutBundleV2 checkoutBundleV2,
                           final String checkoutId,
                           CalretraLocation location,
                           final CheckoutV2Interface checkoutV2Interface) {
        // The bundle's merchant id and the checkout id both form the path; assembleBuyPayload puts
        // card data, type, phone id and custom payload under payment_method, plus an optional
        // location.
        String url = urlHelper.getBuyProductV3Url(checkoutBundleV2.getMerchantId(), checkoutId);
        JSONObject body = assembleBuyPayload(paymentRequest,
                checkoutBundleV2.getPaymentMethod().getType(),
                checkoutBundleV2.getPhoneId(),
                location,
                checkoutBundleV2.getCustomPayload());
        httpClient.httpPost(url, body, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                // An OK response whose body does not parse into an OrderSummary is still reported
                // as an error, built from the response the same way as for a failed status.
                if (HttpClient.isStatusCodeOk(response)) {
                    OrderSummary orderSummary = OrderSummary.jsonToEntity(response.getResponseJson());
                    if (orderSummary != null) {
                        checkoutV2Interface.onProductOptionBuySuccess(orderSummary);
                    } else {
                        checkoutV2Interface.onError(ErrorUtils.make(response));
                    }
                } else {
                    checkoutV2Interface.onError(ErrorUtils.make(response));
                }
            }
            @Override
            public void onFailure(IOException e) {
                checkoutV2Interface.onError(ErrorUtils.make(e));
            }
        });
    }

    /**
     * Starts purchase of a Cart. Basic purchase properties are specified in the checkoutBundleV2
     * object. Additional parameters can be supplied through the bundle's custom payload, which is
     * copied into the payment_method element of the payload.
     * @param paymentRequest data related to the payment (eg. encrypted credit card and CVV)
     * @param checkoutBundleV2 basic checkout parameters assembler object
     * @param cartId ID of the purchase
     * @param location location object passed by value
     * @param checkoutV2Interface response interface
     */
    public void buyCart(final PaymentRequest paymentRequest,
                        final CheckoutBundleV2 checkoutBundleV2,
                        final String cartId,
                        CalretraLocation location,
                        final CheckoutV2Interface checkoutV2Interface) {
        // Same body and response handling as buyProduct; only the URL, built from the cart id, and
        // the success callback differ.
        String url = urlHelper.getBuyCheckoutV3Url(checkoutBundleV2.getMerchantId(), cartId);
        JSONObject body = assembleBuyPayload(paymentRequest,
                checkoutBundleV2.getPaymentMethod().getType(),
                checkoutBundleV2.getPhoneId(),
                location,
                checkoutBundleV2.getCustomPayload());
        httpClient.httpPost(url, body, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (HttpClient.isStatusCodeOk(response)) {
                    OrderSummary orderSummary = OrderSummary.jsonToEntity(response.getResponseJson());
                    if (orderSummary != null) {
                        checkoutV2Interface.onCartOptionBuySuccess(orderSummary);
                    } else {
                        checkoutV2Interface.onError(ErrorUtils.make(response));
                    }
                } else {
                    checkoutV2Interface.onError(ErrorUtils.make(response));
                }
            }
            @Override
            public void onFailure(IOException e) {
                checkoutV2Interface.onError(ErrorUtils.make(e));
            }
        });
    }

    /**
     * Posts the payment and shipping choices for one product option, using the bundle's merchant
     * and option ids, and reports the resulting Order through onProductOptionCheckoutSuccess; an
     * OK body that does not parse into an Order goes to onError.
     */
    public void checkoutProductOption(CheckoutBundleV2 checkoutBundleV2, final CheckoutV2Interface checkoutV2Interface) {
        JSONObject body = assembleCheckoutPayload(checkoutBundleV2);
        String url = urlHelper.getCheckoutProductOptionV3Url(checkoutBundleV2.getMerchantId(), checkoutBundleV2.getOptionId());
        httpClient.httpPost(url, body, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (HttpClient.isStatusCodeOk(response)) {
                    Order checkoutResponse = Order.jsonToEntity(response.getResponseJson());
                    if (checkoutResponse != null) {
                        checkoutV2Interface.onProductOptionCheckoutSuccess(checkoutResponse);
                    } else {
                        checkoutV2Interface.onError(ErrorUtils.make(response));
                    }
                } else {
                    checkoutV2Interface.onError(ErrorUtils.make(response));
                }
            }
            @Override
            public void onFailure(IOException e) {
                checkoutV2Interface.onError(ErrorUtils.make(e));
            }
        });
    }

    /**
     * Cart counterpart of checkoutProductOption: the URL also carries the bundle's cart id, and
     * success goes to onCartOptionCheckoutSuccess.
     */
    public void checkoutCartOption(CheckoutBundleV2 checkoutBundleV2, final CheckoutV2Interface checkoutV2Interface) {
        JSONObject body = assembleCheckoutPayload(checkoutBundleV2);
        String url = urlHelper.getCheckoutCartOptionV3Url(checkoutBundleV2.getMerchantId(), checkoutBundleV2.getCartId(), checkoutBundleV2.getOptionId());
        httpClient.httpPost(url, body, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (HttpClient.isStatusCodeOk(response)) {
                    Order checkoutResponse = Order.jsonToEntity(response.getResponseJson());
                    if (checkoutResponse != null) {
                        checkoutV2Interface.onCartOptionCheckoutSuccess(checkoutResponse);
                    } else {
                        checkoutV2Interface.onError(ErrorUtils.make(response));
                    }
                } else {
                    checkoutV2Interface.onError(ErrorUtils.make(response));
                }
            }
            @Override
            public void onFailure(IOException e) {
                checkoutV2Interface.onError(ErrorUtils.make(e));
            }
        });
    }

    /**
     * Opens the socket to receive updates related to the checkout process described by an order id and a
     * merchant id. Function will respond to changes on the Transaction object (usually status change)
     * @param checkoutId ID of the checkout (order)
     * @param merchantId ID of the merchant
     * @param checkoutV2Interface response interface
     */
    public void signOrderUpdates(final String checkoutId,
                                 final String merchantId,
                                 final CheckoutV2Interface checkoutV2Interface) {
        // The access token is read on each call, not at construction, so the socket address uses
        // the session's current token together with the partner API key.
        String accessToken = sessionHolder.getAccessToken();
        String partnerApiKey = partnerSettings.getApiKey();
        String url = urlHelper.getSocketAddress(partnerApiKey, accessToken);

        try {
            // Kept in a final local so the message callback below can disconnect it; no field of
            // this manager holds the socket.
            final Socket socket = new Socket(url);
            socket.onOpen(new ISocketOpenCallback() {
                @Override
                public void onOpen() {
                    // The channel is joined only after the connection opens, on a topic built from
                    // the merchant and checkout ids.
                    String topic = urlHelper.getOrderTopic(merchantId, checkoutId);
                    Channel channel = socket.chan(topic, null);
                    try {
                        // The join reply is ignored; order_status updates are handled in the
                        // socket-level onMessage handler registered below.
                        channel.join()
                                .receive("ok", new IMessageCallback() {
                                    @Override
                                    public void onMessage(final Envelope envelope) {
                                        //do nothing
                                    }
                                });
                    } catch (Exception e) {
                        // Unlike the HTTP methods, the socket callbacks check the interface for
                        // null, so a null interface does not break the subscription.
                        if(checkoutV2Interface!=null) {
                            checkoutV2Interface.onError(new CalretraError(
                                    CalretraError.CalretraErrorType.UNKNOWN,
                                    CalretraError.CalretraErrorMessage.SOCKET_EXCEPTION));
                        }
                    }
                }
            }).onClose(new ISocketCloseCallback() {
                @Override
                public void onClose() {
                    //do nothing
                }
            }).onError(new IErrorCallback() {
                @Override
                public void onError(final String reason) {
                    // The reason string is dropped; the interface always receives the generic
                    // SOCKET_EXCEPTION.
                    if(checkoutV2Interface != null) {
                        checkoutV2Interface.onError(new CalretraError(
                                CalretraError.CalretraErrorType.UNKNOWN,
                                CalretraError.CalretraErrorMessage.SOCKET_EXCEPTION));
                    }
                }
            }).onMessage(new IMessageCallback() {
                @Override
                public void onMessage(Envelope envelope) {
                    // Only "order_status" events are handled; any other event name falls through
                    // the switch and is ignored.
                    switch (envelope.getEvent()) {
                        case "order_status":
                            RezLog.d(TAG, "update payload: " + envelope.getPayload());
                            Transaction transaction = Transaction.jsonToEntity(envelope.getPayload());
                            // Defaults to PROCESSING; if the payload does not parse, the interface
                            // receives PROCESSING with a null transaction and the socket stays
                            // open.
                            Transaction.Status status = Transaction.Status.PROCESSING;
                            if (transaction != null) {
                                // Matching is by label: the CANCELED label yields CANCELED, the
                                // COMPLETED label yields COMPLETED, and any other non-PROCESSING
                                // label leaves the reported status at PROCESSING while still
                                // closing the socket.
                                if (!transaction.getStatus().equals(Transaction.Status.PROCESSING.getLabel())) {
                                    if (transaction.getStatus().equals(Transaction.Status.CANCELED.getLabel())) {
                                        status = Transaction.Status.CANCELED;
                                    } else if (transaction.getStatus().equals(Transaction.Status.COMPLETED.getLabel())) {
                                        status = Transaction.Status.COMPLETED;
                                    }

                                    //Disconnect socket once the order is no longer processing:
                                    if(socket.isConnected()) {
                                        try {
                                            socket.disconnect();
                                        } catch (IOException e) {
                                            //do nothing
                                        }
                                    }
                                }
                            }
                            // Every order_status event is forwarded, including the last one that
                            // caused the disconnect.
                            if(checkoutV2Interface!=null) {
                                checkoutV2Interface.onOrderUpdateReceived(status, transaction);
                            }
                            break;
                    }
                }
            }).connect();

        } catch (Exception e) {
            // Failures while creating or connecting the socket end here as SOCKET_EXCEPTION and
            // are not thrown to the caller.
            if(checkoutV2Interface!=null) {
                checkoutV2Interface.onError(new CalretraError(
                        CalretraError.CalretraErrorType.UNKNOWN,
                        CalretraError.CalretraErrorMessage.SOCKET_EXCEPTION));
            }
        }
    }

    /**
     * Builds {"payment_method": {...}, "location": {...}} for buyProduct and buyCart.
     */
    private JSONObject assembleBuyPayload(final PaymentRequest paymentRequest,
                                          final String type,
                                          String phoneId,
                                          final CalretraLocation calretraLocation,
                                          JSONObject customPayload) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonPaymentMethod = new JSONObject();
            // The custom payload is copied first, and type and phone_id are put last, so they
            // replace same-named keys from earlier; for example a custom payload holding "type":
            // "a" with a bundle type of "b" sends "type": "b".
            if(customPayload!=null) {
                ParsingUtils.copyJsonContents(customPayload, jsonPaymentMethod);
            }
            if(paymentRequest!=null) {
                ParsingUtils.copyJsonContents(paymentRequest.entityToJson(), jsonPaymentMethod);
            }
            if (type != null) {
                jsonPaymentMethod.put("type", type);
            }
            if(phoneId!=null) {
                jsonPaymentMethod.put("phone_id", phoneId);
            }
            jsonObject.put(PAYMENT_METHOD, jsonPaymentMethod);
            // Location is optional; when it is null the key is left out entirely.
            if (calretraLocation != null) {
                jsonObject.put(LOCATION, calretraLocation.entityToJson());
            }
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return new JSONObject();
        }
    }

    //*********************/
    //* CART MANAGEMENT *  /
    //*********************/

    /**
     * Removes product from a cart.
     * @param cartId Id of the cart to be altered
     * @param merchantId Id of the product's merchant
     * @param product product to be removed from cart
     * @param removeProductFromCartInterface response interface
     */
    public void removeProductFromCart(String cartId,
                                      String merchantId,
                                      final CheckoutProduct product,
                                      final RemoveProductFromCartInterface removeProductFromCartInterface) {
        // The product goes wrapped as {"product": ...} in the body of a DELETE; if serialization
        // throws, the error is only logged and the request is sent with an empty object.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject currentProductJson = product.entityToJson();
            jsonObject.put("product", currentProductJson);
        } catch (JSONException e) {
            RezLog.e(TAG, e);
        }
        // The same cart URL is used with PUT by insertProductInCart.
        String url = urlHelper.getCartV1Url(merchantId,cartId);
        httpClient.httpDelete(url, jsonObject, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (HttpClient.isStatusCodeOk(response)) {
                    // On success the server's updated cart is parsed and passed on; a body that
                    // does not parse is reported as an error.
                    CartDetails cartDetails = CartDetails.jsonToEntity(response.getResponseJson());
                    if (cartDetails != null) {
                        removeProductFromCartInterface.onRemoveProductFromCartSuccess(cartDetails);
                    } else {
                        removeProductFromCartInterface.onError(ErrorUtils.make(response));
                    }
                } else {
                    removeProductFromCartInterface.onError(ErrorUtils.make(response));
                }
            }

            @Override
            public void onFailure(IOException e) {
                removeProductFromCartInterface.onError(ErrorUtils.make(e));
            }
        });
    }

    /**
     * Retrieves all the Carts existing for a specific customerId
     * @param getCartsInterface response interface
     */
    public void getCarts(final GetCartsInterface getCartsInterface) {
        String url = urlHelper.getCartsV1Url();
        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (HttpClient.isStatusCodeOk(httpResponse)) {
                    // The response is read as a JSON array, and a null list from parsing is
                    // treated as an error.
                    List<CartDetails> cartsList = CartDetails.jsonArrayToList(httpResponse.getResponseJsonArray());
                    if (cartsList != null) {
                        getCartsInterface.onGetCartsSuccess(cartsList);
                    } else {
                        getCartsInterface.onError(ErrorUtils.make(httpResponse));
                    }
                } else {
                    getCartsInterface.onError(ErrorUtils.make(httpResponse));
                }
            }

            @Override
            public void onFailure(IOException exception) {
                getCartsInterface.onError(ErrorUtils.make(exception));
            }
        });
    }

    /**
     * Add a product to cart.
     * @param product product to be added to cart
     * @param merchantId Id of the product's merchant
     * @param checkoutInterface response interface
     */
    public void addProductToCart(final CheckoutProduct product, String merchantId, final AddProductToCartInterface checkoutInterface) {
        // Same {"product": ...} wrapping as the other cart calls, but posted to a merchant-level
        // URL that takes no cart id.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject currentProductJson = product.entityToJson();
            jsonObject.put("product", currentProductJson);
        } catch (JSONException e) {
            RezLog.e(TAG, e);
        }
        String url = urlHelper.getAddProductToCartV1Url(merchantId);
        httpPostAddProductToCart(url, jsonObject, checkoutInterface);
    }

    /**
     * POST handler used by addProductToCart; apart from the HTTP verb it matches
     * httpPutInsertProductInCart.
     */
    private void httpPostAddProductToCart(String uri, JSONObject body, final AddProductToCartInterface checkoutInterface) {
        httpClient.httpPost(uri, body, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (HttpClient.isStatusCodeOk(httpResponse)) {
                    CartDetails cartDetails = CartDetails.jsonToEntity(httpResponse.getResponseJson());
                    if (cartDetails != null) {
                        checkoutInterface.onAddProductsToCartSuccess(cartDetails);
                    } else {
                        checkoutInterface.onError(ErrorUtils.make(httpResponse));
                    }
                } else {
                    checkoutInterface.onError(ErrorUtils.make(httpResponse));
                }
            }

            @Override
            public void onFailure(IOException exception) {
                checkoutInterface.onError(ErrorUtils.make(exception));
            }
        });
    }

    /**
     * Updates product in a cart.
     * @param cartId Id of the cart to be altered
     * @param merchantId Id of the product's merchant
     * @param currentProduct current state of the product in the cart to be altered
     * @param checkoutProduct new state of the product in the cart
     * @param updateProductInCartInterface response interface
     */
    public void updateProductInCart(final String cartId,
                                    final String merchantId,
                                    final CheckoutProduct currentProduct,
                                    final CheckoutProduct checkoutProduct,
                                    final UpdateProductInCartInterface updateProductInCartInterface) {
        // Two calls in sequence: currentProduct is removed, and only after that succeeds is
        // checkoutProduct put into the same cart. The cart returned by the removal is discarded
        // and the caller gets the cart from the insert. If the insert fails, onError is called
        // after the removal has already succeeded.
        removeProductFromCart(cartId, merchantId, currentProduct, new RemoveProductFromCartInterface() {
            @Override
            public void onRemoveProductFromCartSuccess(CartDetails cartDetails) {
                insertProductInCart(checkoutProduct, merchantId, cartId,
                        new AddProductToCartInterface() {
                            @Override
                            public void onAddProductsToCartSuccess(CartDetails cartDetails) {
                                updateProductInCartInterface.onUpdateProductInCartSuccess(cartDetails);
                            }

                            @Override
                            public void onError(CalretraError calretraError) {
                                updateProductInCartInterface.onError(calretraError);
                            }
                        });
            }

            @Override
            public void onError(CalretraError calretraError) {
                updateProductInCartInterface.onError(calretraError);
            }
        });
    }

    /**
     * Builds the same {"product": ...} body as addProductToCart, but targets the existing cart's
     * URL, which carries both merchant and cart ids.
     */
    private void insertProductInCart(CheckoutProduct currentProduct, String merchantId, String cartId, final AddProductToCartInterface addProductToCartInterface) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject currentProductJson = currentProduct.entityToJson();
            jsonObject.put("product", currentProductJson);
        } catch (JSONException e) {
            RezLog.e(TAG, e);
        }
        String url = urlHelper.getCartV1Url(merchantId, cartId);
        httpPutInsertProductInCart(url, jsonObject, addProductToCartInterface);
    }

    private void httpPutInsertProductInCart(String uri, JSONObject body, final AddProductToCartInterface addProductToCartInterface) {
        // PUT to the cart URL, the verb that separates this from the add-to-cart POST; success and
        // parse handling are otherwise the same.
        httpClient.httpPut(uri, body, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (HttpClient.isStatusCodeOk(httpResponse)) {
                    CartDetails cartDetails = CartDetails.jsonToEntity(httpResponse.getResponseJson());
                    if (cartDetails != null) {
                        addProductToCartInterface.onAddProductsToCartSuccess(cartDetails);
                    } else {
                        addProductToCartInterface.onError(ErrorUtils.make(httpResponse));
                    }
                } else {
                    addProductToCartInterface.onError(ErrorUtils.make(httpResponse));
                }
            }

            @Override
            public void onFailure(IOException e) {
                addProductToCartInterface.onError(ErrorUtils.make(e));
            }
        });
    }
}
