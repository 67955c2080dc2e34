package com.calretra.sdk.model.cart;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class represents a line in the order's payment breakdown
 */
public class PriceBreakdown {
    private static final String TAG = PriceBreakdown.class.getSimpleName();

    /**
     * Immutable single line of a price breakdown.
     */
    private final String type;
    private final float amount;

    public static class FieldNames {
        public static final String TYPE = "type";
        public static final String AMOUNT = "amount";
    }

    /**
     * Instantiates a new entity object for PriceBreakdown.
     *
     * @param type   breakdown type
     * @param amount breakdown amount
     */
    public PriceBreakdown(String type, float amount) {
        this.type = type;
        this.amount = amount;
    }

    /**
     * Gets type
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Gets amount
     *
     * @return the amount
     */
    public float getAmount() {
        return amount;
    }

    /**
     * Static util method. It converts a json structure to Entity object
     *
     * @param jsonObject json object
     * @return the entity object
     */
    public static PriceBreakdown jsonToEntity(JSONObject jsonObject) {
        // A missing "type" becomes "" and a missing "amount" becomes NaN. This method never throws
        // for missing keys.
        String type = jsonObject.optString(FieldNames.TYPE);
        float amount = (float) jsonObject.optDouble(FieldNames.AMOUNT);

        return new PriceBreakdown(type, amount);
    }

    /**
     * Static util method. It converts json array response to list of entities
     *
     * @param jsonArray the json array
     * @return the list of entities
     */
    public static List<PriceBreakdown> jsonArrayToList(JSONArray jsonArray) {
        List<PriceBreakdown> entityList = new ArrayList<>();

        // Elements that are not JSON objects are logged and skipped, so the list can be shorter
        // than the input.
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

            jo.put(FieldNames.TYPE, type);
            // A NaN amount makes put throw. The exception is rethrown unchecked, which also aborts
            // entityListToJsonArray and Order.entityToJson.
            jo.put(FieldNames.AMOUNT, amount);

            return jo;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Static util method. It converts a list of entity to json property array
     *
     * @param priceBreakdownList list of price breakdowns
     * @return the json array
     */
    public static JSONArray entityListToJsonArray(List<PriceBreakdown> priceBreakdownList) {
        JSONArray array = new JSONArray();

        for (PriceBreakdown priceBreakdown : priceBreakdownList) {
            array.put(priceBreakdown.entityToJson());
        }

        return array;

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PriceBreakdown that = (PriceBreakdown) o;
        // Float.compare counts NaN as equal to NaN but 0.0 as different from -0.0. This is
        // consistent with Objects.hash on the boxed Float. type must be non-null.
        return Float.compare(that.amount, amount) == 0 &&
                type.equals(that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount);
    }

    @Override
    public String toString() {
        return "PriceBreakdown{" +
                "type='" + type + '\'' +
                ", amount=" + amount +
                '}';
    }
}
