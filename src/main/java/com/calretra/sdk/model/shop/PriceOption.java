/*
 * Holds one price with an optional virtual flag and a list of Combination entries, converts it to
 * and from JSON, and defines value equality over those three fields. The constructor is private
 * and there is no price setter, so jsonToEntity is the only way to create one. jsonArrayToList and
 * entityListToJsonArray map arrays by calling the single-object methods on each element.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PriceOption implements Serializable {

    private static final String TAG = PriceOption.class.getSimpleName();

    private double price;
    /**
     * Boxed so that absence can be told apart from false: null means the JSON had no is_virtual
     * key.
     */
    private Boolean isVirtual;
    private List<Combination> combinations;

    private PriceOption() {
    }

    public List<Combination> getCombinations() {
        return combinations;
    }

    public double getPrice() {
        return price;
    }

    public Boolean isVirtual() {
        return isVirtual;
    }

    private void setCombinations(List<Combination> combination) {
        this.combinations = combination;
    }

    /**
     * price is required: getDouble throws when it is missing or not numeric, and the catch then
     * returns null for the whole option. is_virtual is read only when the key is present.
     */
    public static PriceOption jsonToEntity(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            PriceOption priceOption = new PriceOption();
            priceOption.price = jsonObject.getDouble(FieldNames.PRICE);
            priceOption.isVirtual = jsonObject.has(FieldNames.IS_VIRTUAL) ? jsonObject.getBoolean(FieldNames.IS_VIRTUAL) : null;
            priceOption.setCombinations(Combination.jsonArrayToList(jsonObject.optJSONArray(FieldNames.COMBINATION)));
            return priceOption;
        } catch (Exception e) {
            RezLog.d(TAG, e.toString());
            return null;
        }
    }

    /**
     * is_virtual is written only when non-null, so an option parsed without that key round-trips
     * without it.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.PRICE, price);
            jsonObject.put(FieldNames.COMBINATION, Combination.entityListToJsonArray(combinations));
            if (isVirtual != null) {
                jsonObject.put(FieldNames.IS_VIRTUAL, isVirtual);
            }
            return jsonObject;
        } catch (Exception e) {
            RezLog.d(TAG, e.toString());
            return null;
        }
    }

    /**
     * A non-object element makes getJSONObject throw and the whole result null, while an element
     * failing jsonToEntity is kept as a null entry.
     */
    public static List<PriceOption> jsonArrayToList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        try {
            List<PriceOption> priceOptionList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                priceOptionList.add(PriceOption.jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return priceOptionList;
        } catch (Exception e) {
            RezLog.d(TAG, e);
        }
        return null;
    }

    /**
     * Returns null for a null list; elements are serialized in list order.
     */
    public static JSONArray entityListToJsonArray(List<PriceOption> priceOptions) {
        if (priceOptions == null) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (PriceOption priceOption : priceOptions) {
                jsonArray.put(priceOption.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.d(TAG, e);
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PriceOption that = (PriceOption) o;

        // Double.compare is used rather than ==, so NaN equals NaN and 0.0 differs from -0.0. This
        // keeps equals consistent with the bit pattern hashed in hashCode.
        if (Double.compare(that.price, price) != 0)
            return false;
        if (combinations != null ? !combinations.equals(that.combinations) : that.combinations != null)
            return false;
        return isVirtual != null ? isVirtual.equals(that.isVirtual) : that.isVirtual == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Folds the 64 price bits into 32 as Double.hashCode does. For price 1.0 the bits are
        // 0x3FF0000000000000, and the high half 0x3FF00000 XORed with a zero low half gives
        // 1072693248. combinations and isVirtual are then mixed in with the factor 31.
        temp = Double.doubleToLongBits(price);
        result = (int) (temp ^ (temp >>> 32));
        result = 31 * result + (combinations != null ? combinations.hashCode() : 0);
        result = 31 * result + (isVirtual != null ? isVirtual.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PriceOption{" +
                "price=" + price +
                ", combinations=" + combinations +
                ", isVirtual=" + isVirtual +
                '}';
    }

    static class FieldNames {
        static final String PRICE = "price";
        static final String COMBINATION = "combination";
        static final String IS_VIRTUAL = "is_virtual";
    }
}
