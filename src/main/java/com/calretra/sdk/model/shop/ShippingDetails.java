package com.calretra.sdk.model.shop;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps a single StoreDetails. Instances come only from jsonToEntity, which rejects a missing
 * store details entry.
 */
public class ShippingDetails {
    private static final String TAG = ShippingDetails.class.getSimpleName();

    private final StoreDetails storeDetails;

    private ShippingDetails(StoreDetails storeDetails) {
        this.storeDetails = storeDetails;
    }

    /**
     * Creates the entity from the jSON object
     *
     * @param jsonObject the jSON object to convert
     * @return the new entity, or null
     */
    @Nullable
    @WorkerThread
    public static ShippingDetails jsonToEntity(@Nullable JSONObject jsonObject) {
        if (jsonObject == null) return null;

        try {
            // optJSONObject gives null when the key is absent or is not an object.
            StoreDetails storeDetails = StoreDetails.jsonToEntity(
                    jsonObject.optJSONObject(FieldNames.STORE_DETAILS));

            // Without store details, no entity is built.
            if (storeDetails == null) return null;

            return new ShippingDetails(storeDetails);
        } catch (Exception e) {
            // Parse failures are logged at debug level and reported as null rather than thrown.
            RezLog.d(TAG, e);
            return null;
        }
    }

    /**
     * Creates the entity list from the json array
     *
     * @param jsonArray the json array to convert
     * @return the new list of entities, or null
     */
    @Nullable
    public static List<ShippingDetails> jsonArrayToList(@Nullable JSONArray jsonArray) {
        if (jsonArray == null) return null;

        try {
            List<ShippingDetails> list = new ArrayList<>();
            for (int i = 0 ; i < jsonArray.length() ; i++) {
                // Entries lacking store details are added as null. A non-object element throws,
                // and then the whole list becomes null.
                list.add(jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            RezLog.d(TAG, e);
            return null;
        }
    }

    /**
     * Converts the entity into jSON
     *
     * @return the resulting jSON object
     */
    @WorkerThread
    public JSONObject entityToJson() {
        try {
            JSONObject object = new JSONObject();
            object.put(FieldNames.STORE_DETAILS, storeDetails.entityToJson());
            return object;
        } catch (Exception e) {
            // Serialisation failures are rethrown unchecked, unlike parsing, which returns null.
            throw new RuntimeException(e);
        }
    }

    /**
     * Converts the entity list into json array
     *
     * @param categoryList list of the {@link ShippingDetails}
     * @return the resulting json array
     */
    @WorkerThread
    public static JSONArray entityListToJsonArray(List<ShippingDetails> categoryList) {
        try {
            JSONArray jsonArray = new JSONArray();
            // A null list or a null element throws here and is rethrown as RuntimeException.
            for (ShippingDetails category : categoryList) {
                jsonArray.put(category.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public StoreDetails getStoreDetails() {
        return storeDetails;
    }

    @Override
    public String toString() {
        return "ShippingDetails{" +
                "storeDetails=" + storeDetails +
                '}';
    }

    /**
     * jSON field names, for utility use
     */
    public static class FieldNames {
        public static final String STORE_DETAILS = "store_details";
    }
}
