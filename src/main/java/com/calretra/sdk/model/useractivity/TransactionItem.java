/*
 * Models a transaction's address, optional location, product list and customer details, and
 * converts it to and from org.json. jsonToEntity hands the address, products and customer parts to
 * those model classes' own converters and parses the nested location object itself; entityToJson
 * mirrors this and writes latitude and longitude back as strings. As in Transaction, every
 * conversion logs any exception and returns null instead of throwing.
 */
package com.calretra.sdk.model.useractivity;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.cart.CheckoutProduct;
import com.calretra.sdk.model.customer.Address;
import com.calretra.sdk.model.customer.CustomerDetails;
import com.calretra.sdk.model.history.CalretraLocation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionItem {

    private static final String TAG = TransactionItem.class.getSimpleName();

    private Address addressDetails;
    private CalretraLocation location;
    private List<CheckoutProduct> products;
    private CustomerDetails customerDetails;

    /**
     * LAT and LONG are keys inside the nested location object, not top-level keys.
     */
    public static class FieldNames {
        private static final String ADDRESS_DETAILS = "address_details";
        private static final String LOCATION = "location";
        private static final String PRODUCTS = "products";
        private static final String CUSTOMER_DETAILS = "customer_details";
        private static final String LAT = "lat";
        private static final String LONG = "long";
    }

    /**
     * Location is optional, so without a location object the field stays null. When the object is
     * present, both coordinates must be numeric strings: {"lat":"52.5","long":"13.4"} gives 52.5
     * and 13.4. A missing key gives "", which makes Double.parseDouble throw, and then the whole
     * item comes back null.
     */
    public static TransactionItem jsonToEntity(JSONObject transactionItemJson) {
        try {
            TransactionItem transactionItem = new TransactionItem();
            transactionItem.setAddressDetails(Address.jsonToEntity(transactionItemJson.optJSONObject(FieldNames.ADDRESS_DETAILS)));
            JSONObject locationJson = transactionItemJson.optJSONObject(FieldNames.LOCATION);
            if (locationJson != null) {
                CalretraLocation calretraLocation = new CalretraLocation();
                calretraLocation.setLatitude(Double.parseDouble(locationJson.optString(FieldNames.LAT)));
                calretraLocation.setLongitude(Double.parseDouble(locationJson.optString(FieldNames.LONG)));
                transactionItem.setLocation(calretraLocation);
            }
            transactionItem.setProducts(CheckoutProduct.jsonArrayToList(transactionItemJson.optJSONArray(FieldNames.PRODUCTS)));
            transactionItem.setCustomerDetails(CustomerDetails.jsonToEntity(transactionItemJson.optJSONObject(FieldNames.CUSTOMER_DETAILS)));
            return transactionItem;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Any element that throws here makes the result null, while an element whose jsonToEntity
     * caught its own error is added to the list as null.
     */
    public static List<TransactionItem> jsonArrayToList(JSONArray transactionItemsJson) {
        try {
            List<TransactionItem> transactionItemList = new ArrayList<>();
            for (int i = 0; i < transactionItemsJson.length(); ++i) {
                transactionItemList.add(jsonToEntity(transactionItemsJson.getJSONObject(i)));
            }
            return transactionItemList;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * addressDetails and customerDetails must be non-null, or the call throws inside the try and
     * returns null. Coordinates are written with String.valueOf, so 52.5 becomes "52.5", the same
     * string form jsonToEntity parses back.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.ADDRESS_DETAILS, addressDetails.entityToJson());
            if (location != null) {
                JSONObject calretraLocationJson = new JSONObject();
                calretraLocationJson.put(FieldNames.LAT, String.valueOf(location.getLatitude()));
                calretraLocationJson.put(FieldNames.LONG, String.valueOf(location.getLongitude()));
                jsonObject.put(FieldNames.LOCATION, calretraLocationJson);
            }
            jsonObject.put(FieldNames.PRODUCTS, CheckoutProduct.entityListToJsonArray(products));
            jsonObject.put(FieldNames.CUSTOMER_DETAILS, customerDetails.entityToJson());
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * A null list or a null element makes the whole result null.
     */
    public static JSONArray entityListToJsonArray(List<TransactionItem> transactionItems) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (TransactionItem transactionItem : transactionItems) {
                jsonArray.put(transactionItem.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    //Getter
    public Address getAddressDetails() {
        return addressDetails;
    }

    //Setter
    private void setAddressDetails(Address addressDetails) {
        this.addressDetails = addressDetails;
    }

    //Getter
    public CalretraLocation getLocation() {
        return location;
    }

    //Setter
    private void setLocation(CalretraLocation location) {
        this.location = location;
    }

    //Getter
    public List<CheckoutProduct> getProducts() {
        return products;
    }

    private void setProducts(List<CheckoutProduct> products) {
        this.products = products;
    }

    //Getter
    public CustomerDetails getCustomerDetails() {
        return customerDetails;
    }

    //Setter
    private void setCustomerDetails(CustomerDetails customerDetails) {
        this.customerDetails = customerDetails;
    }

}
