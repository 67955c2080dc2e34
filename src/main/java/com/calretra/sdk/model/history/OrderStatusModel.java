/*
 * Pairs a transaction id with an OrderStatus, read from and written to a two-key JSON object. The
 * id is kept as text but written back as a JSON number.
 */
package com.calretra.sdk.model.history;

import org.json.JSONObject;

public class OrderStatusModel {
    private final static String TAG = "OrderStatusModel";

    private final String transactionId;
    private final OrderStatus status;

    public OrderStatusModel(String transactionId, OrderStatus status) {
        this.transactionId = transactionId;
        this.status = status;
    }

    /**
     * Missing keys give an empty id and UNKNOWN status. Exceptions, such as one from a null input,
     * are printed and turned into null.
     */
    public static OrderStatusModel jsonToEntity(JSONObject jsonObject) {
        try {
            return new OrderStatusModel(jsonObject.optString(FieldNames.TRANSACTION_ID),
                OrderStatus.fromString(jsonObject.optString(FieldNames.STATUS)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Long.valueOf needs decimal integer text: "12345" is written as the number 12345. An
            // empty or non-numeric id throws, and the error is rethrown unchecked, so a model
            // parsed without transaction_id cannot be serialized.
            jsonObject.put(FieldNames.TRANSACTION_ID, Long.valueOf(transactionId));
            jsonObject.put(FieldNames.STATUS, status.status);
            return jsonObject;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getTransactionId() {
        return transactionId;
    }

    public OrderStatus getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OrderStatusModel that = (OrderStatusModel) o;

        if (!transactionId.equals(that.transactionId)) {
            return false;
        }
        return status.equals(that.status);
    }

    @Override
    public int hashCode() {
        // Combines the two hashes with the multiplier 31, covering the same fields that equals
        // compares.
        int result = transactionId.hashCode();
        result = 31 * result + status.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "OrderStatusModel{" +
               "transaction_id=" + transactionId +
               "status=" + status.status +
               "}";
    }

    private static class FieldNames {
        static final String TRANSACTION_ID = "transaction_id";
        static final String STATUS = "status";
    }
}
