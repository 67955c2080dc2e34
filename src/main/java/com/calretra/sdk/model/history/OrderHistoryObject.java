/*
 * Wraps one order-history JSON object. Its orders array becomes a list of OrderDetails, and the
 * whole object is also passed to the HistoryObject superclass. Parsing drops any order that
 * OrderDetails rejects. Serializing starts from the superclass's JSON and writes a freshly built
 * orders array from each order's stored input copy.
 */
package com.calretra.sdk.model.history;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistoryObject extends HistoryObject {

    private static final String TAG = "OrderHistoryObject";

    private final List<OrderDetails> orders;

    public OrderHistoryObject(List<OrderDetails> orderHistory, JSONObject originalJson) {
        super(originalJson);
        this.orders = orderHistory;
    }

    public List<OrderDetails> getOrders() {
        return orders;
    }

    /**
     * A missing orders key makes optJSONArray return null, which jsonArrayToList turns into an
     * empty list. Any exception is rethrown unchecked rather than returned as null.
     */
    public static OrderHistoryObject jsonToEntity(JSONObject jsonObject) {

        try {
            List<OrderDetails> orderDetailsList = OrderDetails.jsonArrayToList(jsonObject.optJSONArray(FieldNames.ORDERS));
            return new OrderHistoryObject(orderDetailsList, jsonObject);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The array must not be null, since its length is read outside the try. An element that is not
     * an object, or whose parse throws, is logged and skipped.
     */
    public static List<OrderHistoryObject> jsonArrayToList(JSONArray jsonArray) {
        List<OrderHistoryObject> orderHistoryList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                OrderHistoryObject orderHistoryObject = OrderHistoryObject.jsonToEntity(jsonObject);
                if (orderHistoryObject != null) {
                    orderHistoryList.add(orderHistoryObject);
                } else {
                    RezLog.w(TAG, "Can't add historyObject: " + jsonObject);
                }
            } catch (Exception exp) {
                RezLog.e(TAG, exp);
            }
        }
        return orderHistoryList;
    }

    @Override
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = super.entityToJson();
            // Replaces whatever orders value the superclass JSON holds with an array built from
            // the current list.
            jsonObject.put(FieldNames.ORDERS, OrderDetails.entityListToJsonArray(orders));
            return jsonObject;
        } catch (Exception exp) {
            throw new RuntimeException(exp);
        }
    }

    /**
     * The list and its elements must not be null, and a failing entityToJson propagates as a
     * RuntimeException.
     */
    public static JSONArray entityListToJsonArray(List<OrderHistoryObject> calretraHistoryObjectList) {
        JSONArray jsonArray = new JSONArray();
        for (OrderHistoryObject orderHistoryObject : calretraHistoryObjectList) {
            JSONObject jsonObject = orderHistoryObject.entityToJson();
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    private static class FieldNames {
        static final String ORDERS = "orders";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        OrderHistoryObject that = (OrderHistoryObject) o;
        // List equality compares the orders pairwise, in sequence, through OrderDetails.equals.
        return orders.equals(that.orders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), orders);
    }

    @Override
    public String toString() {
        return "OrderHistoryObject{" + "orders=" + orders + '}';
    }
}
