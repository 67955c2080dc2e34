/*
 * Holds a payment method's code and label, reads and writes them as JSON under "code" and "label",
 * and compares by value over both fields.
 */
package com.calretra.sdk.model.history;

import com.calretra.sdk.logger.RezLog;

import org.json.JSONObject;

public class PaymentMethodType {
    private static final String TAG = "PaymentMethodType";

    private String code;
    private String label;

    /**
     * Package-private, like both setters, so only this package builds or edits instances; outside
     * code gets them from jsonToEntity.
     */
    PaymentMethodType() {
    }

    /**
     * Absent keys become empty strings, so a parsed instance never has null fields. A null
     * argument is logged and yields null.
     */
    public static PaymentMethodType jsonToEntity(JSONObject jsonObject) {
        try {
            PaymentMethodType paymentMethodType = new PaymentMethodType();
            paymentMethodType.setCode(jsonObject.optString(FieldNames.CODE));
            paymentMethodType.setLabel(jsonObject.optString(FieldNames.LABEL));
            return paymentMethodType;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * A null field, possible only for an instance built in this package without its setters, is
     * dropped from the output because put removes null values.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.CODE, code);
            jsonObject.put(FieldNames.LABEL, label);
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    void setLabel(String label) {
        this.label = label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentMethodType that = (PaymentMethodType) o;

        // Null-safe comparison: two nulls count as equal, which matches the 0 that hashCode uses
        // for a null field.
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        return label != null ? label.equals(that.label) : that.label == null;
    }

    @Override
    public int hashCode() {
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        return result;
    }

    private static class FieldNames {
        static final String CODE = "code";
        static final String LABEL = "label";
    }
}
