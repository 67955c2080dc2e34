package com.calretra.sdk.model.cart;

import android.text.TextUtils;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.shop.AdditionalAttribute;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class represents an order and its related information
 */
public class Order {
    /**
     * An immutable order. Lists are stored as given, without copying.
     */
    private static final String TAG = Order.class.getSimpleName();

    private final String orderId;
    private final float finalPrice;
    private final List<PriceBreakdown> breakdowns;
    private final List<AdditionalAttribute> additionalAttributes;

    public static class FieldNames {
        public static final String ORDER_ID = "order_id";
        public static final String FINAL_PRICE = "final_price";
        public static final String BREAKDOWNS = "price_breakdown";
        public static final String ADDITIONAL_ATTRIBUTES = "additional_attributes";
        public static final String ID = "id";
    }

    public Order(String orderId, float finalPrice, List<PriceBreakdown> breakdowns,
                 List<AdditionalAttribute> additionalAttributes) {
        this.orderId = orderId;
        this.finalPrice = finalPrice;
        this.breakdowns = breakdowns;
        this.additionalAttributes = additionalAttributes;
    }

    /**
     * Gets order id
     *
     * @return the order id
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * Gets final price
     *
     * @return the final price
     */
    public float getFinalPrice() {
        return finalPrice;
    }

    /**
     * Gets breakdowns
     *
     * @return the breakdowns
     */
    public List<PriceBreakdown> getBreakdowns() {
        return breakdowns;
    }

    /**
     * Gets additional attributes
     *
     * @return the additional attributes
     */
    public List<AdditionalAttribute> getAdditionalAttributes() {
        return additionalAttributes;
    }

    /**
     * Static util method. It converts a json structure to Entity object
     *
     * @param jsonObject the json object
     * @return the entity object
     */
    public static Order jsonToEntity(JSONObject jsonObject) {
        try {
            // varying key id
            String id = jsonObject.optString(FieldNames.ORDER_ID);
            // The id may arrive as "order_id" or as "id". "id" is used when the first is missing
            // or empty. optString returns "" for missing keys.
            if (TextUtils.isEmpty(id))
                id = jsonObject.optString(FieldNames.ID);

            // optDouble yields NaN when "final_price" is missing or not numeric.
            float finalPrice = (float) jsonObject.optDouble(FieldNames.FINAL_PRICE);
            // The breakdown array is required: getJSONArray throws when it is missing. Unlike the
            // other lists here, that failure is rethrown instead of returning null.
            List<PriceBreakdown> breakdowns = PriceBreakdown.jsonArrayToList(jsonObject.getJSONArray(FieldNames.BREAKDOWNS));

            List<AdditionalAttribute> additionalAttributes = null;
            // Attributes stay null when the key is absent. entityToJson then leaves them out, so
            // absence survives a round trip.
            if (jsonObject.has(FieldNames.ADDITIONAL_ATTRIBUTES))
                additionalAttributes = AdditionalAttribute.jsonArrayToList(jsonObject.optJSONArray(FieldNames.ADDITIONAL_ATTRIBUTES));

            return new Order(id, finalPrice, breakdowns, additionalAttributes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Static util method. It converts a json array to list of entities
     *
     * @param jsonArray the json array
     * @return the list of entities
     */
    public static List<Order> jsonArrayToList(JSONArray jsonArray) {
        List<Order> entityList = new ArrayList<>();

        // Entries that fail to parse are logged and skipped, so the list can be shorter than the
        // input. A null array throws.
        for (int i = 0; i < jsonArray.length(); i++)
            try {
                entityList.add(jsonToEntity(jsonArray.getJSONObject(i)));
            } catch (Exception e) {
                RezLog.e(TAG, e);
            }

        return entityList;
    }

    /**
     * Convert entity to JsonObject
     *
     * @return the json object
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jo = new JSONObject();

            jo.put(FieldNames.ORDER_ID, orderId);
            // A NaN price, such as one parsed from a missing key, makes JSONObject.put throw. That
            // failure surfaces as a RuntimeException.
            jo.put(FieldNames.FINAL_PRICE, finalPrice);

            JSONArray array = new JSONArray();
            // breakdowns must be non-null here, and in equals().
            for (PriceBreakdown priceBreakdown : breakdowns) {
                array.put(priceBreakdown.entityToJson());
            }

            jo.put(FieldNames.BREAKDOWNS, array);

            if (additionalAttributes != null) {
                jo.put(FieldNames.ADDITIONAL_ATTRIBUTES, AdditionalAttribute.entityListToJsonArray(additionalAttributes));
            }

            return jo;


        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Static util method. It converts a list of entity to json property array
     *
     * @param orderList order list
     * @return the json array
     */
    public static JSONArray entityListToJsonArray(List<Order> orderList) {
        JSONArray array = new JSONArray();

        for (Order order : orderList) {
            array.put(order.entityToJson());
        }

        return array;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Order order = (Order) o;
        // Float.compare treats NaN as equal to NaN. orderId and breakdowns must be non-null, while
        // additionalAttributes may be null.
        return Float.compare(order.finalPrice, finalPrice) == 0 &&
                orderId.equals(order.orderId) &&
                breakdowns.equals(order.breakdowns) &&
                Objects.equals(additionalAttributes, order.additionalAttributes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(orderId, finalPrice, breakdowns, additionalAttributes);
    }

    @Override
    public String toString() {
        return "Order{" +
                "orderId='" + orderId + '\'' +
                ", finalPrice=" + finalPrice +
                ", breakdowns=" + breakdowns +
                ", additionalAttributes=" + additionalAttributes +
                '}';
    }
}
