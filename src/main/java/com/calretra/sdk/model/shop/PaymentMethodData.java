/*
 * Converts between a payment method description in JSON and an object holding three string lists
 * (networks, types, delivery) plus a free-form requirements object. jsonToEntity reads each list
 * through getListFromJsonArray, and entityToJson writes the lists back through
 * getJsonArrayFromList, so both directions use the same FieldNames keys. The setters are private,
 * so the object is filled only by jsonToEntity and is then read through the getters.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentMethodData {

    private static final String TAG = PaymentMethodData.class.getSimpleName();

    private List<String> supportedNetworks;
    private List<String> supportedTypes;
    private List<String> supportedDelivery;

    private JSONObject requirements;

    /**
     * Returns null for null input. An absent list key gives an empty list, while a key holding a
     * non-array value gives a null list instead of failing the whole parse. requirements is null
     * when it is absent or is not an object.
     */
    public static PaymentMethodData jsonToEntity(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            PaymentMethodData paymentMethodData = new PaymentMethodData();
            paymentMethodData.setSupportedNetworks(getListFromJsonArray(jsonObject, FieldNames.SUPPORTED_NETWORKS));
            paymentMethodData.setSupportedTypes(getListFromJsonArray(jsonObject, PaymentMethodData.FieldNames.SUPPORTED_TYPES));
            paymentMethodData.setSupportedDelivery(getListFromJsonArray(jsonObject, PaymentMethodData.FieldNames.SUPPORTED_DELIVERY));
            paymentMethodData.setRequirements(jsonObject.optJSONObject(PaymentMethodData.FieldNames.REQUIREMENTS));
            return paymentMethodData;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * Writes the four fields under the same keys jsonToEntity reads. A null list makes
     * getJsonArrayFromList return null, and putting null into a JSONObject removes the key. Such a
     * list, like a null requirements object, is therefore left out of the output.
     */
    public JSONObject entityToJson() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(FieldNames.SUPPORTED_NETWORKS, getJsonArrayFromList(supportedNetworks));
            jsonObject.put(FieldNames.SUPPORTED_TYPES, getJsonArrayFromList(supportedTypes));
            jsonObject.put(FieldNames.SUPPORTED_DELIVERY, getJsonArrayFromList(supportedDelivery));
            jsonObject.put(FieldNames.REQUIREMENTS, requirements);
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * Builds a new list of the array's elements in order, so
     * {"supported_types":["debit","credit"]} gives [debit, credit]. The has check gives an empty
     * list for a missing key. If the key holds JSONObject.NULL or a non-array value, optJSONArray
     * returns null, length() throws, and the catch returns null.
     */
    private static List<String> getListFromJsonArray(JSONObject jsonObject, String param_key) {
        List<String> listData;
        try {
            listData = new ArrayList<>();
            if (jsonObject.has(param_key)) {
                JSONArray jsonArray = jsonObject.optJSONArray(param_key);
                for (int i = 0; i < jsonArray.length(); i++) {
                    listData.add(jsonArray.getString(i));
                }
            }
            return listData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the strings into a new JSONArray in list order; a null list throws in the loop and is
     * returned as null.
     */
    private static JSONArray getJsonArrayFromList(List<String> listData) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray();
            for (String data : listData) {
                jsonArray.put(data);
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<String> getSupportedNetworks() {
        return supportedNetworks;
    }

    private void setSupportedNetworks(List<String> supportedNetworks) {
        this.supportedNetworks = supportedNetworks;
    }

    public List<String> getSupportedTypes() {
        return supportedTypes;
    }

    private void setSupportedTypes(List<String> supportedTypes) {
        this.supportedTypes = supportedTypes;
    }

    public List<String> getSupportedDelivery() {
        return supportedDelivery;
    }

    private void setSupportedDelivery(List<String> supportedDelivery) {
        this.supportedDelivery = supportedDelivery;
    }

    public JSONObject getRequirements() {
        return requirements;
    }

    private void setRequirements(JSONObject requirements) {
        this.requirements = requirements;
    }

    /**
     * Prints only the three lists; requirements is not included.
     */
    @Override
    public String toString() {
        return "PaymentMethodData{" +
                "supportedNetworks=" + supportedNetworks +
                ", supportedTypes=" + supportedTypes +
                ", supportedDelivery=" + supportedDelivery +
                '}';
    }

    public static class FieldNames {
        public static final String SUPPORTED_NETWORKS = "supported_networks";
        public static final String SUPPORTED_TYPES = "supported_types";
        /**
         * The delivery list is read and written under the key supported_shipping.
         */
        public static final String SUPPORTED_DELIVERY = "supported_shipping";
        public static final String REQUIREMENTS = "requirements";
    }
}
