/*
 * Reads and replaces the current customer's profile over HTTP and reports each outcome
 * asynchronously to a caller-supplied CustomerProfileInterface. Both operations use the same
 * profile URL, built once by the helper from the partner and entity ids, and differ in verb. get
 * issues a GET. update first checks the names, blanks several fields on the profile and then
 * issues a PUT. Every branch of the response handlers ends in one callback: a success method with
 * the profile parsed from the response, or onError.
 */
package com.calretra.sdk.core.managers;

import android.text.TextUtils;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.core.interfaces.CustomerProfileInterface;
import com.calretra.sdk.core.utils.ErrorUtils;
import com.calretra.sdk.model.customer.CustomerProfile;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

import java.io.IOException;

/**
 * Manages customer profile which is the identity of a customer.
 */
public final class CustomerProfileManager extends CoreManager {

    /**
     * Built in the constructor from the ids read at that moment and passed as plain strings, so
     * this manager's URLs keep those ids for its whole lifetime.
     */
    private final CustomerProfileManagerUrlHelper urlHelper;

    public CustomerProfileManager(HttpClient httpClient, PartnerSettings partnerSettings, CustomerSettings customerSettings) {
        super(httpClient, partnerSettings, customerSettings);
        urlHelper = new CustomerProfileManagerUrlHelper(partnerSettings.getPartnerId(), customerSettings.getEntityId());
    }

    /**
     * Retrieves whole customer profile which is related to a provided Entity Id.
     *
     * @param customerProfileInterface Interface used to return result of invoked method.
     */
    public void get(final CustomerProfileInterface customerProfileInterface) {
        String url = urlHelper.getCustomerProfileV1Url();
        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                // Success needs both an OK status and a body that parses. A parse that returns
                // null is reported through onError built from the same response, so an OK status
                // can still end in an error.
                if (HttpClient.isStatusCodeOk(response)) {
                    CustomerProfile customerProfile = CustomerProfile.jsonToEntity(response.getResponseJson());
                    if (customerProfile != null) {
                        customerProfileInterface.onGetSuccess(customerProfile);
                    } else {
                        customerProfileInterface.onError(ErrorUtils.make(response));
                    }
                } else {
                    customerProfileInterface.onError(ErrorUtils.make(response));
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Transport failures, where no HTTP response arrives, come in as an IOException
                // and are wrapped into the same error type that the status branches use.
                customerProfileInterface.onError(ErrorUtils.make(e));
            }
        });
    }

    /**
     * Updates customer profile which is related to a provided Entity Id.
     *
     * @param customerProfile          New customer profile.
     * @param customerProfileInterface Interface used to return result of invoked method.
     */
    public void update(CustomerProfile customerProfile, final CustomerProfileInterface customerProfileInterface) {
        // Validation runs before anything is sent. TextUtils.isEmpty treats null and "" alike, so
        // either name being null or empty reports a CUSTOM error synchronously on the calling
        // thread and returns with no request made.
        if (TextUtils.isEmpty(customerProfile.getFirstName())) {

            customerProfileInterface.onError(new CalretraError(
                    CalretraError.CalretraErrorType.CUSTOM,
                    CalretraError.CalretraErrorMessage.CUSTOM,
                    "First name can't be empty"));
            return;
        }

        if (TextUtils.isEmpty(customerProfile.getLastName())) {

            customerProfileInterface.onError(new CalretraError(
                    CalretraError.CalretraErrorType.CUSTOM,
                    CalretraError.CalretraErrorMessage.CUSTOM,
                    "Last name can't be empty"));
            return;
        }

        // These six fields are nulled on the caller's own object before it is serialized, so their
        // old values are not sent and the caller's instance keeps them null after the call.
        customerProfile.setEntityId(null);
        customerProfile.setDateCreated(null);
        customerProfile.setDateUpdated(null);
        customerProfile.setDevices(null);
        customerProfile.setLocale(null);
        customerProfile.setTimezone(null);

        String url = urlHelper.getCustomerProfileV1Url();
        httpClient.httpPut(url, customerProfile.entityToJson(), new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                // Same rule as get, folded into one expression: a non-OK status short-circuits to
                // null, so both failure cases share the onError branch.
                CustomerProfile customerProfile = HttpClient.isStatusCodeOk(response)
                        ? CustomerProfile.jsonToEntity(response.getResponseJson()) : null;
                if (customerProfile != null) {
                    customerProfileInterface.onUpdateSuccess(customerProfile);
                } else {
                    customerProfileInterface.onError(ErrorUtils.make(response));
                }
            }

            @Override
            public void onFailure(IOException e) {
                customerProfileInterface.onError(ErrorUtils.make(e));
            }
        });
    }
}
