/*
 * Holds a payment type and its details. It is built either from a nested JSON object with type and
 * details parts, or, through the two-argument constructor, from flat pay_with and pan4 values with
 * a fixed type code. Serializing always writes the two-part nested shape.
 */
package com.calretra.sdk.model.history;

import com.calretra.sdk.logger.RezLog;

import org.json.JSONObject;

public class PaymentMethod {
    private static final String TAG = "PaymentMethod";

    private PaymentMethodType paymentMethodType;
    private PaymentMethodDetails paymentMethodDetails;

    PaymentMethod() {
    }

    /**
     * Serves inputs that carry only flat fields: the type code is fixed, and the two values are
     * stored as given.
     */
    PaymentMethod(String payWith, String pan4) {
        this.paymentMethodType = new PaymentMethodType();
        this.paymentMethodType.setCode("spgateway");
        this.paymentMethodDetails = new PaymentMethodDetails();
        this.paymentMethodDetails.setPayWith(payWith);
        this.paymentMethodDetails.setPan4(pan4);
    }

    /**
     * Each part is parsed from its own sub-object. A null input throws inside the try and comes
     * back as null, which makes OrderDetails reject the order.
     */
    public static PaymentMethod jsonToEntity(JSONObject jsonObject) {
        try {
            PaymentMethod paymentMethod = new PaymentMethod();

            paymentMethod.setPaymentMethodType(PaymentMethodType.jsonToEntity(jsonObject.optJSONObject(FieldNames.TYPE)));
            paymentMethod.setPaymentMethodDetails(PaymentMethodDetails.jsonToEntity(jsonObject.optJSONObject(FieldNames.DETAILS)));

            return paymentMethod;
        } catch (Exception exp) {
            RezLog.e(TAG, exp);
        }
        return null;
    }

    /**
     * Both parts must be set. A null part throws inside the try, is logged, and the method returns
     * null instead of partial JSON.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(FieldNames.TYPE, paymentMethodType.entityToJson());
            jsonObject.put(FieldNames.DETAILS, paymentMethodDetails.entityToJson());

            return jsonObject;
        } catch (Exception exp) {
            RezLog.e(TAG, exp);
        }
        return null;
    }

    public PaymentMethodType getPaymentMethodType() {
        return paymentMethodType;
    }

    void setPaymentMethodType(PaymentMethodType paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    public PaymentMethodDetails getPaymentMethodDetails() {
        return paymentMethodDetails;
    }

    void setPaymentMethodDetails(PaymentMethodDetails paymentMethodDetails) {
        this.paymentMethodDetails = paymentMethodDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PaymentMethod that = (PaymentMethod) o;

        // Comparison is null-safe, so two null parts count as equal; hashCode uses zero for a null
        // part to match.
        if (paymentMethodType != null ? !paymentMethodType.equals(that.paymentMethodType) : that.paymentMethodType != null) {
            return false;
        }
        return paymentMethodDetails != null ? paymentMethodDetails.equals(that.paymentMethodDetails) : that.paymentMethodDetails == null;
    }

    @Override
    public int hashCode() {
        int result = paymentMethodType != null ? paymentMethodType.hashCode() : 0;
        result = 31 * result + (paymentMethodDetails != null ? paymentMethodDetails.hashCode() : 0);
        return result;
    }

    private static class FieldNames {
        static final String TYPE = "type";
        static final String DETAILS = "details";
    }
}
