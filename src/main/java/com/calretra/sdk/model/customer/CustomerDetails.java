/*
 * Holds a customer's name, email, loyalty-card data and identifier, and converts them to and from
 * a JSONObject under the keys in FieldNames. jsonToEntity is the only code that fills the fields,
 * because every setter is private, so outside code gets read-only getters. Both conversions catch
 * any exception, log it through RezLog and return null, so callers must check for null.
 */
package com.calretra.sdk.model.customer;

import com.calretra.sdk.logger.RezLog;

import org.json.JSONObject;

public class CustomerDetails {

    private static final String TAG = "CustomerDetails";

    private String firstName;
    private String lastName;
    private String email;
    private String loyaltyCardNumber;
    private boolean hasLoyaltyCard;
    private String customerId;

    /**
     * Missing keys become empty strings, and a missing has_loyalty_card becomes false. A null
     * jsonObject throws inside the try, so the result is null.
     */
    public static CustomerDetails jsonToEntity(JSONObject jsonObject) {
        try {
            CustomerDetails customerDetails = new CustomerDetails();
            customerDetails.setFirstName(jsonObject.optString(FieldNames.FIRST_NAME));
            customerDetails.setLastName(jsonObject.optString(FieldNames.LAST_NAME));
            customerDetails.setEmail(jsonObject.optString(FieldNames.EMAIL));
            customerDetails.setLoyaltyCardNumber(jsonObject.optString(FieldNames.LOYALTY_CARD_NUMBER));
            customerDetails.setHasLoyaltyCard(jsonObject.optBoolean(FieldNames.HAS_LOYALTY_CARD));
            customerDetails.setCustomerId(jsonObject.optString(FieldNames.CUSTOMER_ID));
            return customerDetails;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Writes under the same keys that jsonToEntity reads. A null field, as on an instance from the
     * implicit no-argument constructor, makes put drop that key, so it reads back as an empty
     * string.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.FIRST_NAME, firstName);
            jsonObject.put(FieldNames.LAST_NAME, lastName);
            jsonObject.put(FieldNames.EMAIL, email);
            jsonObject.put(FieldNames.LOYALTY_CARD_NUMBER, loyaltyCardNumber);
            jsonObject.put(FieldNames.HAS_LOYALTY_CARD, hasLoyaltyCard);
            jsonObject.put(FieldNames.CUSTOMER_ID, customerId);
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getLoyaltyCardNumber() {
        return loyaltyCardNumber;
    }

    public boolean isHasLoyaltyCard() {
        return hasLoyaltyCard;
    }

    public String getCustomerId() {
        return customerId;
    }

    /**
     * The setters are private, so only jsonToEntity can change an instance after construction.
     */
    private void setHasLoyaltyCard(boolean hasLoyaltyCard) {
        this.hasLoyaltyCard = hasLoyaltyCard;
    }

    private void setLoyaltyCardNumber(String loyaltyCardNumber) {
        this.loyaltyCardNumber = loyaltyCardNumber;
    }

    private void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    private void setLastName(String lastName) {
        this.lastName = lastName;
    }

    private void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    private void setEmail(String email) {
        this.email = email;
    }

    /**
     * Wire keys shared by both conversion methods; renaming one changes the JSON format for
     * reading and for writing.
     */
    public static class FieldNames {
        public static final String FIRST_NAME = "first_name";
        public static final String LAST_NAME = "last_name";
        public static final String EMAIL = "email_address";
        public static final String LOYALTY_CARD_NUMBER = "loyalty_card_number";
        public static final String HAS_LOYALTY_CARD = "has_loyalty_card";
        public static final String CUSTOMER_ID = "customer_identifier";
    }
}
