/*
 * Models one order entry as three plain strings (order id, last-updated text and status) and
 * converts it to and from org.json objects and arrays. The constructor and setters are private, so
 * instances come only from jsonToEntity, and entityToJson writes back the same three keys. Every
 * conversion catches any exception, logs it through RezLog and returns null instead of throwing,
 * so callers must check for null.
 */
package com.calretra.sdk.model.useractivity;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Transaction {

    private static final String TAG = Transaction.class.getSimpleName();

    private String orderId;
    private String lastUpdated;
    private String status;

    private Transaction() {
    }

    /**
     * The key constants are private, so outside code can't read them even though this nested class
     * is public.
     */
    public static class FieldNames {
        private static final String ORDER_ID = "order_id";
        private static final String LAST_UPDATED = "last_updated";
        private static final String STATUS = "status";
    }

    /**
     * Each constant carries its lowercase wire label; the status field keeps the raw string read
     * from JSON and is not converted to this enum here.
     */
    public enum Status {
        PROCESSING("processing"),
        CANCELED("canceled"),
        COMPLETED("completed");

        private final String label;

        Status(final String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * optString yields an empty string for a missing key, so absent fields become "" rather than
     * null; a null argument throws inside the try and produces null.
     */
    public static Transaction jsonToEntity(JSONObject transactionJson) {
        try {
            Transaction transaction = new Transaction();
            transaction.setOrderId(transactionJson.optString(FieldNames.ORDER_ID));
            transaction.setLastUpdated(transactionJson.optString(FieldNames.LAST_UPDATED));
            transaction.setStatus(transactionJson.optString(FieldNames.STATUS));
            return transaction;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * A null array, or one element that isn't a JSON object, fails the whole call, so the result
     * is null rather than a partial list.
     */
    public static List<Transaction> jsonArrayToList(JSONArray transactionsJson) {
        try {
            List<Transaction> transactionList = new ArrayList<>();
            for (int i = 0; i < transactionsJson.length(); ++i) {
                transactionList.add(jsonToEntity(transactionsJson.getJSONObject(i)));
            }
            return transactionList;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * org.json drops a key whose value is null, so fields left null are omitted from the output
     * while empty strings are written as they are.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.ORDER_ID, orderId);
            jsonObject.put(FieldNames.LAST_UPDATED, lastUpdated);
            jsonObject.put(FieldNames.STATUS, status);
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * A null list or a null element makes the whole result null.
     */
    public static JSONArray entityListToJsonArray(List<Transaction> transactions) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (Transaction transaction : transactions) {
                jsonArray.put(transaction.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
            return null;
        }
    }

    //Getter
    public String getOrderId() {
        return orderId;
    }

    //Setter
    private void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    //Getter
    public String getLastUpdated() {
        return lastUpdated;
    }

    //Setter
    private void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    //Getter
    public String getStatus() {
        return status;
    }

    //Setter
    private void setStatus(String status) {
        this.status = status;
    }
}
