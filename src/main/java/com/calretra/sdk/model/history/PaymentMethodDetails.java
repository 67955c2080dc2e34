/*
 * Carries the pay_with and pan4 strings of a payment method, parsed from and written to a flat
 * JSON object. Its values can be set only from within the package.
 */
package com.calretra.sdk.model.history;

import com.calretra.sdk.core.utils.ParsingUtils;
import com.calretra.sdk.logger.RezLog;

import org.json.JSONObject;

public class PaymentMethodDetails {
    private static final String TAG = "PaymentMethodDetails";

    private String payWith;
    private String pan4;

    PaymentMethodDetails() {
    }

    /**
     * Both keys are read through ParsingUtils._optString. Any exception is logged and gives null.
     */
    public static PaymentMethodDetails jsonToEntity(JSONObject jsonObject) {
        try {
            PaymentMethodDetails paymentMethodDetails = new PaymentMethodDetails();

            paymentMethodDetails.setPayWith(ParsingUtils._optString(jsonObject, FieldNames.PAY_WITH));
            paymentMethodDetails.setPan4(ParsingUtils._optString(jsonObject, FieldNames.PAN4));

            return paymentMethodDetails;
        } catch (Exception exp) {
            RezLog.e(TAG, exp);
        }
        return null;
    }

    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();

            // org.json's put removes the key when the value is null, so an unset field is left out
            // of the output rather than written as null.
            jsonObject.put(FieldNames.PAY_WITH, payWith);
            jsonObject.put(FieldNames.PAN4, pan4);

            return jsonObject;
        } catch (Exception exp) {
            RezLog.e(TAG, exp);
        }
        return null;
    }

    public String getPayWith() {
        return payWith;
    }

    void setPayWith(String payWith) {
        this.payWith = payWith;
    }

    public String getPan4() {
        return pan4;
    }

    void setPan4(String pan4) {
        this.pan4 = pan4;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PaymentMethodDetails that = (PaymentMethodDetails) o;

        // Null counts as a value in the comparison, so two objects whose fields are both null are
        // equal; hashCode maps null to zero to stay consistent with this.
        if (payWith != null ? !payWith.equals(that.payWith) : that.payWith != null) {
            return false;
        }
        return pan4 != null ? pan4.equals(that.pan4) : that.pan4 == null;
    }

    @Override
    public int hashCode() {
        int result = payWith != null ? payWith.hashCode() : 0;
        result = 31 * result + (pan4 != null ? pan4.hashCode() : 0);
        return result;
    }

    private static class FieldNames {
        static final String PAY_WITH = "pay_with";
        static final String PAN4 = "pan4";
    }
}
