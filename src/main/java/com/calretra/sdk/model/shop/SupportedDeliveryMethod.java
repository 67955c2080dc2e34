/*
 * Pairs a shipping method with optional shipping details, read from the JSON keys "execute" and
 * "details". Parsing is lenient at the list level: jsonToEntity returns null when no method can be
 * built, and jsonArrayToList drops such entries and always returns a list. Writing is strict and
 * wraps any failure in a RuntimeException. Both fields are final and set only through the private
 * constructor.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupportedDeliveryMethod {
    private static final String TAG = "SupportedDeliveryMethod";
    /**
     * Never null on a built instance, because the only constructor call sits behind the
     * shippingMethod != null check in jsonToEntity; equals and entityToJson dereference it on that
     * basis.
     */
    private final ShippingMethod shippingMethod;
    private final ShippingDetails shippingDetails;

    private SupportedDeliveryMethod(ShippingMethod shippingMethod, ShippingDetails shippingDetails) {
        this.shippingMethod = shippingMethod;
        this.shippingDetails = shippingDetails;
    }

    public static SupportedDeliveryMethod jsonToEntity(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        
        try {
            // Parse shipping method (required)
            ShippingMethod shippingMethod = ShippingMethod.jsonToEntity(
                jsonObject.optJSONObject(FieldNames.SHIPPING_METHOD)
            );
            
            // Parse shipping details (optional)
            ShippingDetails shippingDetails = null;
            // has() is checked first, so an absent key leaves details null without calling the
            // parser. A present key whose value is not an object still reaches
            // ShippingDetails.jsonToEntity, with null.
            if (jsonObject.has(FieldNames.SHIPPING_DETAILS)) {
                shippingDetails = ShippingDetails.jsonToEntity(
                    jsonObject.optJSONObject(FieldNames.SHIPPING_DETAILS)
                );
            }
            
            // Only return an object if we have valid shipping method
            return shippingMethod != null ? new SupportedDeliveryMethod(shippingMethod, shippingDetails) : null;
        } catch (Exception e) {
            // Logged at debug level and reported as null, the same outcome as a missing shipping
            // method.
            RezLog.d(TAG, e);
            return null;
        }
    }

    public static List<SupportedDeliveryMethod> jsonArrayToList(final JSONArray jsonArray) {
        List<SupportedDeliveryMethod> resultList = new ArrayList<>();
        if (jsonArray == null) {
            return resultList;
        }
        
        for (int i = 0; i < jsonArray.length(); i++) {
            // The try sits inside the loop, so one bad element is logged and skipped while the
            // rest are still parsed; for ["x", {valid entry}] the result holds one method.
            try {
                SupportedDeliveryMethod method = jsonToEntity(jsonArray.getJSONObject(i));
                if (method != null) {
                    resultList.add(method);
                }
            } catch (Exception e) {
                RezLog.d(TAG, e);
            }
        }
        
        return resultList;
    }

    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.SHIPPING_METHOD, shippingMethod.entityToJson());
            
            if (shippingDetails != null) {
                jsonObject.put(FieldNames.SHIPPING_DETAILS, shippingDetails.entityToJson());
            }
            
            return jsonObject;
        } catch (Exception e) {
            // Any failure here propagates as an unchecked exception instead of a logged null, so
            // callers get either a full object or an exception.
            throw new RuntimeException(e);
        }
    }

    public static JSONArray entityListToJsonArray(List<SupportedDeliveryMethod> methods) {
        JSONArray jsonArray = new JSONArray();
        
        // A null list throws NullPointerException here, outside the try, straight to the caller.
        for (SupportedDeliveryMethod method : methods) {
            try {
                jsonArray.put(method.entityToJson());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        
        return jsonArray;
    }

    public ShippingMethod getShippingMethod() {
        return shippingMethod;
    }

    public ShippingDetails getShippingDetails() {
        return shippingDetails;
    }

    @Override
    public String toString() {
        return "SupportedDeliveryMethod{" +
                "shippingMethod=" + shippingMethod +
                ", shippingDetails=" + shippingDetails +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SupportedDeliveryMethod that = (SupportedDeliveryMethod) o;
        return shippingMethod.equals(that.shippingMethod) &&
                Objects.equals(shippingDetails, that.shippingDetails);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal instances share a hash.
        return Objects.hash(shippingMethod, shippingDetails);
    }

    public static class FieldNames {
        public static final String SHIPPING_METHOD = "execute";
        public static final String SHIPPING_DETAILS = "details";
    }
}
