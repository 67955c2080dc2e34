/*
 * Holds the current customer profile and builds the customer's display name from it. Setting a
 * profile notifies a registered sync listener, and a remote config flag chooses the order of the
 * name parts.
 */
package com.calretra.demo.content.helper;

import com.calretra.config.RemoteConfigHelper;
import com.calretra.demo.utilities.AccountSyncInterface;
import com.calretra.sdk.model.customer.CustomerProfile;

public class CustomerProfileHelper {

    private CustomerProfile customerProfile;
    private AccountSyncInterface accountSyncInterface;

    public CustomerProfile getCustomerProfile() {
        return customerProfile;
    }

    /**
     * Each call notifies the listener, even with null or the same profile. A listener registered
     * later is not told about earlier sets.
     */
    public void setCustomerProfile(CustomerProfile customerProfile) {
        this.customerProfile = customerProfile;
        if (accountSyncInterface != null) {
            accountSyncInterface.synchronizeProfile();
        }
    }

    public void setAccountSyncInterface(AccountSyncInterface accountSyncInterface) {
        this.accountSyncInterface = accountSyncInterface;
    }

    public String getCustomerName() {
        return getCustomerName(customerProfile);
    }

    /**
     * A null profile gives an empty string. Otherwise the two parts are joined with one space:
     * first "Ana" and last "Diaz" give "Ana Diaz", or "Diaz Ana" when the flag is on. A null part
     * appears as the text "null" through string concatenation.
     */
    public static String getCustomerName(CustomerProfile customerProfile) {
        if (customerProfile == null) {
            return "";
        }

        String firstName = customerProfile.getFirstName();
        String lastName = customerProfile.getLastName();

        return RemoteConfigHelper.INSTANCE.is("last_name_before_first_name")
                ? lastName + " " + firstName
                : firstName + " " + lastName;
    }
}
