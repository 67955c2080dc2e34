/*
 * Drives the cart REST endpoints for one customer. Requests go through the inherited httpClient to
 * URLs from a CartManagerUrlHelper bound to the partner id and the customer entity id. Product
 * bodies are wrapped as a JSON object with a single "product" field. Each response handler passes
 * a parsed CartDetails to the matching CartInterface success method, or an error to onError.
 * updateCartProduct has no endpoint of its own: it chains a DELETE of the old product and, once
 * that succeeds, a PUT that inserts the new one.
 */
package com.calretra.sdk.core.managers;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.core.callbacks.CartCallback;
import com.calretra.sdk.core.interfaces.CartInterface;
import com.calretra.sdk.core.utils.ErrorUtils;
import com.calretra.sdk.model.cart.CartDetails;
import com.calretra.sdk.model.cart.CheckoutProduct;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of cart manager.
 */
public final class CartManagerImpl extends CoreManager implements CartManager {

    private final static String TAG = CartManagerImpl.class.getSimpleName();
    /**
     * Built once in the constructor, so every cart URL carries this customer's partner and entity
     * ids.
     */
    private final CartManagerUrlHelper urlHelper;

    CartManagerImpl(HttpClient httpClient, PartnerSettings partnerSettings, CustomerSettings customerSettings) {
        super(httpClient, partnerSettings, customerSettings);
        urlHelper = new CartManagerUrlHelper(partnerSettings.getPartnerId(), customerSettings.getEntityId());
    }

    @Override
    public void getCarts(final CartInterface cartCallback) {
        String url = urlHelper.getCartsV1Url();
        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (HttpClient.isStatusCodeOk(response)) {
                    // A null list from CartDetails.jsonArrayToList means the body could not be
                    // parsed and is reported as an error built from the same response.
                    List<CartDetails> carts = CartDetails.jsonArrayToList(response.getResponseJsonArray());
                    if (carts != null) {
                        cartCallback.onGetCartsSuccess(carts);
                    } else {
                        cartCallback.onError(ErrorUtils.make(response));
                    }
                } else {
                    cartCallback.onError(ErrorUtils.make(response));
                }
            }

            @Override
            public void onFailure(IOException errorResponse) {
                cartCallback.onError(ErrorUtils.make(errorResponse));
            }
        });
    }

    @Override
    public void addCartProduct(final CheckoutProduct product, final String mId, final CartInterface cartCallback) {
        String url = urlHelper.getAddCartV1Url(mId);

        // The request body has the form {"product": <product JSON>}; remove and insert send the
        // same shape.
        JSONObject jo = new JSONObject();
        try {
            JSONObject dataJO = product.entityToJson();
            jo.put("product", dataJO);

        } catch (JSONException e) {
            // A JSONException is rethrown unchecked on the caller's thread before any request is
            // sent, so the callback is not invoked in that case.
            throw new RuntimeException(e);
        }
        // Adding uses the URL from getAddCartV1Url, which takes only the merchant id, so no cart
        // id is needed; the reply holds the resulting cart.
        httpPostAddProductToCart(url, jo, cartCallback);
    }

    private void httpPostAddProductToCart(String url, JSONObject params, final CartInterface cartCallback) {
        httpClient.httpPost(url, params, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (HttpClient.isStatusCodeOk(response)) {
                    CartDetails details = CartDetails.jsonToEntity(response.getResponseJson());
                    if (details != null) {
                        cartCallback.onAddCartProductSuccess(details);
                    } else {
                        cartCallback.onError(ErrorUtils.make(response));
                    }
                } else {
                    cartCallback.onError(ErrorUtils.make(response));
                }
            }

            @Override
            public void onFailure(IOException errorResponse) {
                cartCallback.onError(ErrorUtils.make(errorResponse));
            }
        });
    }

    @Override
    public void getCart(String cartId, String mId, final CartInterface cartCallback) {
        // getCartV1Url takes the merchant id first and the cart id second, the reverse of this
        // method's parameter order.
        String url = urlHelper.getCartV1Url(mId, cartId);
        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (HttpClient.isStatusCodeOk(response)) {
                    CartDetails details = CartDetails.jsonToEntity(response.getResponseJson());
                    if (details != null) {
                        cartCallback.onGetCartSuccess(details);
                    } else {
                        cartCallback.onError(ErrorUtils.make(response));
                    }
                } else {
                    cartCallback.onError(ErrorUtils.make(response));
                }
            }

            @Override
            public void onFailure(IOException errorResponse) {
                cartCallback.onError(ErrorUtils.make(errorResponse));
            }
        });
    }

    @Override
    public void removeCartProduct(final String cartId, final String mId, final CheckoutProduct product, final CartInterface cartCallback) {
        String url = urlHelper.getCartV1Url(mId, cartId);

        JSONObject jo = new JSONObject();
        try {
            JSONObject dataJO = product.entityToJson();
            jo.put("product", dataJO);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // This DELETE carries a body naming the product to remove, unlike the address delete,
        // which sends none; the reply is the cart after removal.
        httpClient.httpDelete(url, jo, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (HttpClient.isStatusCodeOk(response)) {
                    CartDetails details = CartDetails.jsonToEntity(response.getResponseJson());
                    if (details != null) {
                        cartCallback.onRemoveCartProductSuccess(details);
                    } else {
                        cartCallback.onError(ErrorUtils.make(response));
                    }
                } else {
                    cartCallback.onError(ErrorUtils.make(response));
                }
            }

            @Override
            public void onFailure(IOException errorResponse) {
                cartCallback.onError(ErrorUtils.make(errorResponse));
            }
        });
    }

    @Override
    public void updateCartProduct(final String cartId, final String mId, final CheckoutProduct oldProduct, final CheckoutProduct newProduct, final CartInterface cartCallback) {

        // The insert starts only inside the removal's success callback, so the two requests never
        // overlap; if the removal fails, onError is sent and no insert is made.
        removeCartProduct(cartId, mId, oldProduct, new CartCallback() {
            @Override
            public void onRemoveCartProductSuccess(CartDetails cartDetails) {
                // If this insert fails, the error reaches the caller while the earlier removal of
                // the old product stays in effect.
                insertProductInCart(newProduct, mId, cartId, new CartCallback() {
                    @Override
                    public void onAddCartProductSuccess(CartDetails cartDetails) {
                        // The insert reports through onAddCartProductSuccess; this handler turns
                        // that into the update success the caller listens for.
                        cartCallback.onUpdateCartProductSuccess(cartDetails);
                    }

                    @Override
                    public void onError(CalretraError error) {
                        cartCallback.onError(error);
                    }
                });
            }

            @Override
            public void onError(CalretraError error) {
                cartCallback.onError(error);
            }
        });
    }

    /**
     * Builds the same {"product": ...} body as removeCartProduct and sends it with PUT to the same
     * cart URL, so only the HTTP method tells the insert apart from the removal.
     */
    private void insertProductInCart(CheckoutProduct product, String mId, String cartId, final CartInterface cartCallback) {
        String url = urlHelper.getCartV1Url(mId, cartId);

        JSONObject jo = new JSONObject();
        try {
            JSONObject dataJO = product.entityToJson();
            jo.put("product", dataJO);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        httpPutInsertProductInCart(url, jo, cartCallback);
    }

    private void httpPutInsertProductInCart(String url, JSONObject params, final CartInterface cartCallback) {
        // PUT success is reported as onAddCartProductSuccess, the method that updateCartProduct's
        // inner callback waits for.
        httpClient.httpPut(url, params, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (HttpClient.isStatusCodeOk(response)) {
                    CartDetails details = CartDetails.jsonToEntity(response.getResponseJson());
                    if (details != null) {
                        cartCallback.onAddCartProductSuccess(details);
                    } else {
                        cartCallback.onError(ErrorUtils.make(response));
                    }
                } else {
                    cartCallback.onError(ErrorUtils.make(response));
                }
            }

            @Override
            public void onFailure(IOException errorResponse) {
                cartCallback.onError(ErrorUtils.make(errorResponse));
            }
        });
    }
}
