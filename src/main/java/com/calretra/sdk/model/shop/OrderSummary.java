/*
 * Models one order entry from a flat JSON object in which order data and the merchant's contact
 * details sit side by side at the top level. jsonToEntity reads the order keys directly and
 * gathers merchant_id, name, email and phone_number into a Merchant.ContactInformation, and
 * entityToJson writes the same flat layout back. The setters are private, so values are filled
 * only by jsonToEntity; an instance made with the public constructor keeps every field null.
 * Conversions catch any exception, log it through RezLog and return null.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderSummary {
    private static final String TAG = OrderSummary.class.getSimpleName();

    public static class FieldNames {
        public static final String PARTNER_ID = "partner_id";
        public static final String PARTNER_NAME = "partner_name";
        public static final String ORDER_ID = "order_id";
        public static final String DATA = "data";
        public static final String MERCHANT_ID = "merchant_id";
        public static final String NAME = "name";
        public static final String EMAIL = "email";
        public static final String PHONE_NUMBER = "phone_number";
        public static final String PAYMENT_METHOD = "payment_method";
    }

    private String partnerId;
    private String partnerName;
    private String orderId;
    /**
     * Kept as the raw JSON object and not parsed further.
     */
    private JSONObject data;
    private Merchant.ContactInformation contactInformation;
    private String paymentMethod;
    public OrderSummary() {
    }

    public static OrderSummary jsonToEntity(JSONObject dataJsonObject) {
        try {
            OrderSummary orderSummary = new OrderSummary();
            orderSummary.setPartnerId(dataJsonObject.optString(FieldNames.PARTNER_ID));
            orderSummary.setPartnerName(dataJsonObject.optString(FieldNames.PARTNER_NAME));
            orderSummary.setOrderId(dataJsonObject.optString(FieldNames.ORDER_ID));
            // optJSONObject returns null when "data" is missing or is not an object.
            orderSummary.setData(dataJsonObject.optJSONObject(FieldNames.DATA));
            orderSummary.setPaymentMethod(dataJsonObject.optString(FieldNames.PAYMENT_METHOD));

            // The contact object is always created; when none of its keys are present, its fields
            // are empty strings from optString.
            Merchant.ContactInformation contactInformation = new Merchant.ContactInformation();
            contactInformation.id = dataJsonObject.optString(FieldNames.MERCHANT_ID);
            contactInformation.name = dataJsonObject.optString(FieldNames.NAME);
            contactInformation.email = dataJsonObject.optString(FieldNames.EMAIL);
            contactInformation.phone = dataJsonObject.optString(FieldNames.PHONE_NUMBER);
            orderSummary.setContactInformation(contactInformation);
            return orderSummary;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return null;
    }

    public static List<OrderSummary> jsonArrayToList(JSONArray ordersArray) {
        try {
            List<OrderSummary> orderSummaryList = new ArrayList<>();
            for (int i = 0; i < ordersArray.length(); i++) {
                // Each element must be a JSON object; otherwise getJSONObject throws, the list is
                // dropped and null is returned.
                orderSummaryList.add(jsonToEntity(ordersArray.getJSONObject(i)));
            }
            return orderSummaryList;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return null;
    }

    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.PARTNER_ID,partnerId);
            jsonObject.put(FieldNames.PARTNER_NAME,partnerName);
            jsonObject.put(FieldNames.ORDER_ID,orderId);
            // A null data, like any other null field here, removes the key instead of writing JSON
            // null.
            jsonObject.put(FieldNames.DATA,data);
            // contactInformation is read without a check, so for a summary built with the public
            // constructor this throws and the method returns null.
            jsonObject.put(FieldNames.MERCHANT_ID,contactInformation.id);
            jsonObject.put(FieldNames.NAME,contactInformation.name);
            jsonObject.put(FieldNames.EMAIL,contactInformation.email);
            jsonObject.put(FieldNames.PHONE_NUMBER,contactInformation.phone);
            jsonObject.put(FieldNames.PAYMENT_METHOD,paymentMethod);
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Serialises a list of Category objects through Category.entityToJson in list order; a null
     * list or a null element throws and the method returns null.
     */
    public static JSONArray entityListToJsonArray(List<Category> categories) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (Category o : categories) {
                jsonArray.put(o.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return null;
    }

    public String getPartnerId() {
        return partnerId;
    }

    private void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    private void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getOrderId() {
        return orderId;
    }

    private void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public JSONObject getData() {
        return data;
    }

    private void setData(JSONObject data) {
        this.data = data;
    }

    public Merchant.ContactInformation getContactInformation() {
        return contactInformation;
    }

    private void setContactInformation(Merchant.ContactInformation contactInformation) {
        this.contactInformation = contactInformation;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    private void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @Override
    public String toString() {
        // data is not part of the text form.
        return "OrderSummary{" +
                "partnerId='" + partnerId + '\'' +
                ", partnerName='" + partnerName + '\'' +
                ", orderId='" + orderId + '\'' +
                ", paymentMethod='" + paymentMethod + '\'' +
                ", contactInformation=" + contactInformation +
                '}';
    }
}
