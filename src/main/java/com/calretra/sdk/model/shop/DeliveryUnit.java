/*
 * Describes how an order is delivered, either as store pick-up with a store id or as flat-rate
 * shipping to an address id, and converts it to and from org.json. Before accepting a delivery
 * type, each of the two typed constructors checks that the given payment method lists that type.
 * jsonToEntity fills the fields with no such check. A pickupStore of -1 means no store, and both
 * parsing and writing treat it as absent.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.exceptions.CalretraException;
import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryUnit {

    public static class FieldNames {
        public static final String TYPE = "type";
        public static final String ADDRESS_ID = "address_id";
        public static final String PICKUP_STORE = "pickup_store";
    }

    private static final String TAG = DeliveryUnit.class.getSimpleName();

    private String type;
    private String addressId;
    /**
     * Starts at -1, so a flat-rate unit, or one parsed without pickup_store, never writes that
     * key.
     */
    private int pickupStore = -1;

    public DeliveryUnit() {
    }

    /*
     * Store Pick-up
     */
    public DeliveryUnit(SupportedPaymentMethod paymentMethod, int pickupStoreId) throws CalretraException {
        final String DELIVERY_PICK_UP = "storepickup";

        type = DELIVERY_PICK_UP;

        // type is assigned before validation, but on failure the constructor throws, so no
        // instance with the rejected type escapes.
        boolean valid = validateDeliveryMethod(paymentMethod, DELIVERY_PICK_UP);

        if (!valid) {
            // Code 5 is the same one the flat-rate constructor uses for this rejection.
            throw new CalretraException(5, "This payment method does not support this delivery type.");
        }

        this.pickupStore = pickupStoreId;
    }

    /*
     * Flat Rate
     */
    public DeliveryUnit(SupportedPaymentMethod paymentMethod, String addressId) throws CalretraException {
        final String DELIVERY_FLAT_RATE = "flatrate";

        type = DELIVERY_FLAT_RATE;

        boolean valid = validateDeliveryMethod(paymentMethod, DELIVERY_FLAT_RATE);

        if (!valid) {
            throw new CalretraException(5, "This payment method does not support this delivery type.");
        }

        this.addressId = addressId;
    }

    private boolean validateDeliveryMethod(SupportedPaymentMethod paymentMethod, String deliveryMethodValue) {
        try {
            // Any exception while walking the payment method data, such as from a null method,
            // data object or supported list, is swallowed and reported as unsupported. Matching is
            // exact and case-sensitive, so "StorePickup" would not match "storepickup".
            for (String delivery : paymentMethod.getPaymentMethodData().getSupportedDelivery()) {
                if (delivery.equals(deliveryMethodValue)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            // type is not found because of the error
        }
        return false;
    }

    private void setType(String type) {
        this.type = type;
    }

    private void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    private void setPickupStore(int pickupStore) {
        this.pickupStore = pickupStore;
    }

    public static DeliveryUnit jsonToEntity(JSONObject json) {
        if (json == null) {
            return null;
        }

        try {
            DeliveryUnit deliveryUnit = new DeliveryUnit();

            if (json.has(FieldNames.TYPE)) {
                deliveryUnit.setType(json.optString(FieldNames.TYPE));
            }
            if (json.has(FieldNames.ADDRESS_ID)) {
                deliveryUnit.setAddressId(json.optString(FieldNames.ADDRESS_ID));
            }
            if (json.has(FieldNames.PICKUP_STORE)) {
                // optInt gives 0 when the value cannot be read as a number, so a non-numeric
                // pickup_store sets store 0; an explicit -1 is skipped and keeps the default.
                int id = json.optInt(FieldNames.PICKUP_STORE);
                if (id != -1) {
                    deliveryUnit.setPickupStore(id);
                }
            }

            return deliveryUnit;
        } catch (Exception e) {
            RezLog.d(TAG, e);
            return null;
        }
    }

    public static List<DeliveryUnit> jsonArrayToList(JSONArray jsonArray) {
        // A null array returns null; an element that is not an object makes getJSONObject throw,
        // and the whole list becomes null.
        if (jsonArray == null) {
            return null;
        } else {
            try {
                List<DeliveryUnit> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonToEntity(jsonArray.getJSONObject(i)));
                }
                return list;
            } catch (Exception e) {
                RezLog.d(TAG, e);
                return null;
            }
        }
    }

    public JSONObject entityToJson() {
        try {
            JSONObject json = new JSONObject();
            // Each field is written only when set, so a unit built with the empty constructor
            // serializes to {}, and store pick-up for store 7 gives
            // {"type":"storepickup","pickup_store":7}.
            if (type != null) {
                json.put(FieldNames.TYPE, type);
            }
            if (addressId != null) {
                json.put(FieldNames.ADDRESS_ID, addressId);
            }
            if (pickupStore != -1) {
                json.put(FieldNames.PICKUP_STORE, pickupStore);
            }
            return json;
        } catch (Exception e) {
            RezLog.d(TAG, e);
            return null;
        }
    }

    public static JSONArray entityListToJsonArray(List<DeliveryUnit> deliveryUnits) {
        try {
            JSONArray jsonArray = new JSONArray();
            // A null list or a null element throws inside the try and gives null instead of a
            // partial array.
            for (DeliveryUnit deliveryUnit : deliveryUnits) {
                jsonArray.put(deliveryUnit.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.d(TAG, e);
            return null;
        }
    }

    public String getType() {
        return type;
    }

    public String getAddressId() {
        return addressId;
    }

    public int getPickupStore() {
        return pickupStore;
    }
}
