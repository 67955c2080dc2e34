/*
 * Retrieves the customer's order history, a single order's status and a single order's details
 * from V3 endpoints, reporting each result to its own callback type. Each method builds a URL
 * through UserActivityManagerUrlHelper, issues a GET and parses the body into a model. A null
 * model, a non-OK status or an IO failure all go to the callback's onError through
 * ErrorUtils.make. None of the handlers checks its callback for null, so every method requires
 * one.
 */
package com.calretra.sdk.core.managers;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.core.interfaces.OrderDetailsCallback;
import com.calretra.sdk.core.interfaces.OrderStatusCallback;
import com.calretra.sdk.core.interfaces.UserActivityInterface;
import com.calretra.sdk.core.utils.ErrorUtils;
import com.calretra.sdk.model.history.OrderDetails;
import com.calretra.sdk.model.history.OrderHistoryObject;
import com.calretra.sdk.model.history.OrderStatusModel;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

import java.io.IOException;

public final class UserActivityManager extends CoreManager {

    private static final String TAG = UserActivityManager.class.getSimpleName();
    /**
     * Built once from the partner ID and customer entity ID read at construction, so later URLs
     * use those values.
     */
    private final UserActivityManagerUrlHelper urlHelper;

    public UserActivityManager(HttpClient httpClient, PartnerSettings partnerSettings,
                               CustomerSettings customerSettings) {
        super(httpClient, partnerSettings, customerSettings);
        urlHelper = new UserActivityManagerUrlHelper(partnerSettings.getPartnerId(),
                customerSettings.getEntityId());
    }

    /**
     * Unlike the other managers, the callback comes before the order ID in the parameters.
     */
    public void getOrderStatus(final OrderStatusCallback orderStatusCallback, String orderID) {
        String url = urlHelper.getOrderStatusV3Url(orderID);
        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (HttpClient.isStatusCodeOk(httpResponse)) {
                    // A null model means the body could not be parsed and is reported as an error
                    // built from the same response.
                    OrderStatusModel orderStatus = OrderStatusModel.jsonToEntity(httpResponse.getResponseJson());
                    if (orderStatus != null) {
                        orderStatusCallback.onGetOrdersStatusSuccess(orderStatus);
                    } else {
                        orderStatusCallback.onError(ErrorUtils.make(httpResponse));
                    }
                } else {
                    orderStatusCallback.onError(ErrorUtils.make(httpResponse));
                }

            }

            @Override
            public void onFailure(IOException errorResponse) {
                // Network failures reach the same onError as HTTP errors, but the error is built
                // from the IOException instead of a response.
                orderStatusCallback.onError(ErrorUtils.make(errorResponse));
            }
        });
    }

    public void getOrderDetails(final OrderDetailsCallback orderDetailsCallback, String orderID) {
        String url = urlHelper.getOrderDetailsV3Url(orderID);
        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (HttpClient.isStatusCodeOk(httpResponse)) {
                    OrderDetails orderDetails = OrderDetails.jsonToEntity(httpResponse.getResponseJson());
                    if (orderDetails != null) {
                        orderDetailsCallback.onGetOrdersDetailsSuccess(orderDetails);
                    } else {
                        orderDetailsCallback.onError(ErrorUtils.make(httpResponse));
                    }
                } else {
                    orderDetailsCallback.onError(ErrorUtils.make(httpResponse));
                }

            }

            @Override
            public void onFailure(IOException errorResponse) {
                orderDetailsCallback.onError(ErrorUtils.make(errorResponse));
            }
        });
    }

    public void getOrdersV3(final UserActivityInterface userActivityInterface,
                            String fromDate, String toDate) {
        // The date strings are passed to the URL helper unchanged; no format check is made in this
        // method.
        String url = urlHelper.getOrdersV3Url(fromDate, toDate);
        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (HttpClient.isStatusCodeOk(httpResponse)) {
                    OrderHistoryObject orders = OrderHistoryObject.jsonToEntity(httpResponse.getResponseJson());
                    if (orders != null) {
                        // Success hands over the whole history object parsed from the body; no
                        // filtering by date is done on the client side.
                        userActivityInterface.onGetOrdersSuccess(orders);
                    } else {
                        userActivityInterface.onError(ErrorUtils.make(httpResponse));
                    }
                } else {
                    userActivityInterface.onError(ErrorUtils.make(httpResponse));
                }
            }

            @Override
            public void onFailure(IOException e) {
                // The callback is called directly here too, so a null userActivityInterface would
                // fail inside the handler.
                userActivityInterface.onError(ErrorUtils.make(e));
            }
        });
    }

}
