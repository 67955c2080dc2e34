/*
 * Models a stored payment card, builds it from JSON through a validating Builder, and writes it
 * back to JSON with the full card number encrypted by a SecurityService. Expiry and valid-from
 * dates must pass a four-character check, both in the Builder and in the public setters, so a bad
 * date fails at the point it is set. The full number pan is held only in memory: no getter returns
 * it, and equals, hashCode and toString ignore it. pan4 and pan6 are recomputed from pan when the
 * card is written out.
 */
package com.calretra.sdk.model.customer;

import android.text.TextUtils;

import com.calretra.sdk.core.SecurityService;
import com.calretra.sdk.exceptions.CalretraException;
import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentCard {
    private static final String TAG = "PaymentCard";

    private String id;
    private String shortName;
    private String brand;
    private String type;
    private String nameOnCard;
    private String expiresOn;
    private String validFrom;
    private String addressId;
    private String pan4;
    private String pan6;
    /**
     * Full card number in plain form; it leaves the object only through entityToJson, and only in
     * encrypted form.
     */
    private String pan;

    /**
     * Leaves every field null, including the dates, because it bypasses the validating setters.
     */
    public PaymentCard() {}

    /**
     * Copies builder values without checks, because validation already ran in the Builder's date
     * methods. A date that was never set there stays null.
     */
    private PaymentCard(Builder builder) {
        this.id = builder.id;
        this.shortName = builder.shortName;
        this.brand = builder.brand;
        this.type = builder.type;
        this.nameOnCard = builder.nameOnCard;
        this.expiresOn = builder.expiresOn;
        this.validFrom = builder.validFrom;
        this.addressId = builder.addressId;
        this.pan4 = builder.pan4;
        this.pan6 = builder.pan6;
        this.pan = builder.pan;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getExpiresOn() {
        return expiresOn;
    }

    public void setExpiresOn(String expiresOn) {
        // Validates before assigning, so a rejected date leaves the old value in place, and null
        // cannot be set through either date setter.
        assertCorrectDateFormat(expiresOn);
        this.expiresOn = expiresOn;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        assertCorrectDateFormat(validFrom);
        this.validFrom = validFrom;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getPan4() {
        return pan4;
    }

    /**
     * pan4 and pan6 have private setters, so outside code fills them only through the Builder.
     * entityToJson ignores them and derives fresh values from pan.
     */
    private void setPan4(String pan4) {
        this.pan4 = pan4;
    }

    public String getPan6() {
        return pan6;
    }

    private void setPan6(String pan6) {
        this.pan6 = pan6;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    /**
     * Has no catch, so a date that is not four characters throws CalretraException to the caller. A
     * missing expires_on key gives an empty string, which fails that check; a missing or null
     * valid_from leaves validFrom null.
     */
    public static PaymentCard jsonToEntity(JSONObject jsonObject) {
        // Chain order matters: expiresOn is validated mid-chain, so a bad expiry throws before
        // addressId, pan4, pan6 and pan are read. If jsonObject itself is null, getOptString logs
        // and returns an empty string for each key, and expiresOn("") then throws
        // CalretraException.
        Builder builder = new Builder()
                .id(getOptString(FieldNames.ID, jsonObject))
                .shortName(getOptString(FieldNames.SHORT_NAME, jsonObject))
                .brand(getOptString(FieldNames.BRAND, jsonObject))
                .type(getOptString(FieldNames.TYPE, jsonObject))
                .nameOnCard(getOptString(FieldNames.NAME_ON_CARD, jsonObject))
                .expiresOn(getOptString(FieldNames.EXPIRES_ON, jsonObject))
                .addressId(getOptString(FieldNames.ADDRESS_ID, jsonObject))
                .pan4(getOptString(FieldNames.PAN4, jsonObject))
                .pan6(getOptString(FieldNames.PAN6, jsonObject))
                .pan(getOptString(FieldNames.PAN, jsonObject));
        // This guard lets validFrom be the one date that may be absent; it is only validated and
        // set when a real value is present.
        if (!jsonObject.isNull(FieldNames.VALID_FROM)) {
            builder.validFrom(getOptString(FieldNames.VALID_FROM, jsonObject));
        }
        return builder.build();
    }

    /**
     * Guards the lookup instead of throwing: a null jsonObject or an empty key is logged and read
     * as an empty string, which every field except the two dates accepts.
     */
    private static String getOptString(String key , JSONObject jsonObject ) {
        if( jsonObject != null && !TextUtils.isEmpty(key) )
            return jsonObject.optString(key);
        RezLog.e(TAG, key + " is empty or null");
        return "";
    }

    /**
     * CalretraException from a bad date is caught here like any other failure. One bad element, or
     * a non-object element, makes the whole list null.
     */
    public static List<PaymentCard> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<PaymentCard> paymentCards = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                paymentCards.add(
                        PaymentCard.jsonToEntity(jsonArray.getJSONObject(i))
                );
            }
            return paymentCards;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * put drops any null field, except validFrom, which is written as JSON null so that
     * jsonToEntity's isNull check reads it back as absent.
     */
    public JSONObject entityToJson(SecurityService securityService) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.SHORT_NAME, shortName);
            jsonObject.put(FieldNames.NAME_ON_CARD, nameOnCard);
            jsonObject.put(FieldNames.EXPIRES_ON, expiresOn);
            jsonObject.put(FieldNames.VALID_FROM, validFrom == null ? JSONObject.NULL : validFrom);
            jsonObject.put(FieldNames.ADDRESS_ID, addressId);
            // When pan is null or empty, only the descriptive fields are sent, and id, type, brand
            // and all card-number keys are left out. Otherwise pan needs at least six characters:
            // for "1234567890123456", pan4 is "3456" and pan6 is "123456". A pan shorter than six
            // characters throws in substring, and the whole result is null.
            boolean isPanEmpty = pan == null || pan.equals("");
            if( ! isPanEmpty ) {
                jsonObject.put(FieldNames.ID, id);
                jsonObject.put(FieldNames.TYPE, type);
                jsonObject.put(FieldNames.BRAND, brand);
                // Encryption runs before the substrings, and any exception from encrypt is caught
                // below, which also makes the result null.
                jsonObject.put(FieldNames.PAN, securityService.encrypt(pan));
                jsonObject.put(FieldNames.PAN4, pan.substring(pan.length() - 4));
                jsonObject.put(FieldNames.PAN6, pan.substring(0, 6));
            }
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Checks length only, and rejects null. For example, "0125" and "1/25" both pass, while "125"
     * throws CalretraException with code 3.
     */
    private static void assertCorrectDateFormat(String date) {
        if( date == null || date.length() != 4 )
            throw new CalretraException(3,"Date has to be provided in mmYY format");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PaymentCard paymentCard = (PaymentCard) o;

        // TextUtils.equals treats two nulls as equal, so two instances from the no-argument
        // constructor compare equal. pan is not compared, so cards that differ only in their full
        // number are equal.
        if (!TextUtils.equals(id, paymentCard.id)) {
            return false;
        }
        if (!TextUtils.equals(shortName, paymentCard.shortName)) {
            return false;
        }
        if (!TextUtils.equals(brand, paymentCard.brand)) {
            return false;
        }
        if (!TextUtils.equals(type, paymentCard.type)) {
            return false;
        }
        if (!TextUtils.equals(nameOnCard, paymentCard.nameOnCard)) {
            return false;
        }
        if (!TextUtils.equals(expiresOn, paymentCard.expiresOn)) {
            return false;
        }
        if (!TextUtils.equals(validFrom, paymentCard.validFrom)) {
            return false;
        }
        if (!TextUtils.equals(addressId, paymentCard.addressId)) {
            return false;
        }
        if (!TextUtils.equals(pan4, paymentCard.pan4)) {
            return false;
        }
        return TextUtils.equals(pan6, paymentCard.pan6);
    }

    @Override
    public int hashCode() {
        // Uses the same ten fields as equals, each through hashOf so that null contributes 0,
        // which keeps equal cards on equal hashes.
        int result = hashOf(id);
        result = 31 * result + hashOf(shortName);
        result = 31 * result + hashOf(brand);
        result = 31 * result + hashOf(type);
        result = 31 * result + hashOf(nameOnCard);
        result = 31 * result + hashOf(expiresOn);
        result = 31 * result + hashOf(validFrom);
        result = 31 * result + hashOf(addressId);
        result = 31 * result + hashOf(pan4);
        result = 31 * result + hashOf(pan6);
        return result;
    }

    private static int hashOf(String value) {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        // pan is left out, so printing a card with toString does not show the full number.
        return "PaymentCard{" +
                "id=" + id +
                ", shortName=" + shortName +
                ", brand=" + brand +
                ", type='" + type +
                ", nameOnCard='" + nameOnCard +
                ", expiresOn=" + expiresOn +
                ", validFrom=" + validFrom +
                ", addressId='" + addressId +
                ", pan4=" + pan4 +
                ", pan6='" + pan6 +
                '}';
    }

    /**
     * Package-private keys shared by jsonToEntity and entityToJson.
     */
    static class FieldNames {
        static final String ID = "id";
        static final String SHORT_NAME = "short_name";
        static final String BRAND = "brand";
        static final String TYPE = "type";
        static final String NAME_ON_CARD = "name_on_card";
        static final String EXPIRES_ON = "expires_on";
        static final String VALID_FROM = "valid_from";
        static final String ADDRESS_ID = "address_id";
        static final String PAN4 = "pan4";
        static final String PAN6 = "pan6";
        static final String PAN = "pan";
    }

    /**
     * The date methods validate at once and throw CalretraException, so a chain stops at the first
     * bad date. build itself runs no checks and can produce a card with null dates.
     */
    public static final class Builder {
        private String id;
        private String shortName;
        private String brand;
        private String type;
        private String nameOnCard;
        private String expiresOn;
        private String validFrom;
        private String addressId;
        private String pan4;
        private String pan6;
        private String pan;


        public Builder() {
        }

        public Builder id(String val) {
            id = val;
            return this;
        }

        public Builder shortName(String val) {
            shortName = val;
            return this;
        }

        public Builder brand(String val) {
            brand = val;
            return this;
        }

        public Builder type(String val) {
            type = val;
            return this;
        }

        public Builder nameOnCard(String val) {
            nameOnCard = val;
            return this;
        }

        public Builder expiresOn(String val) {
            assertCorrectDateFormat(val);
            expiresOn = val;
            return this;
        }

        public Builder validFrom(String val) {
            assertCorrectDateFormat(val);
            validFrom = val;
            return this;
        }

        public Builder addressId(String val) {
            addressId = val;
            return this;
        }

        public Builder pan4(String val) {
            pan4 = val;
            return this;
        }

        public Builder pan6(String val) {
            pan6 = val;
            return this;
        }

        public Builder pan(String val) {
            pan = val;
            return this;
        }

        public PaymentCard build() {
            return new PaymentCard(this);
        }
    }
}
