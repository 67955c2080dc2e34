/*
 * Converts a cart JSON object (id, merchant id, created and updated dates and a product list) into
 * CartDetails and back, and does the same for arrays of carts. The setters are private, so fields
 * are filled only by jsonToEntity. The product list is handed to CheckoutProduct's list converters
 * in both directions. Each converter catches any exception, logs it through RezLog and returns
 * null instead of throwing, so callers must be ready for null.
 */
package com.calretra.sdk.model.cart;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CartDetails.
 */
public class CartDetails {

    /**
     * Label for every RezLog entry written by this class.
     */
    private static final String TAG = CartDetails.class.getSimpleName();

    /**
     * id.
     */
    private String id;
    /**
     * merchantId.
     */
    private String merchantId;
    /**
     * dateCreated.
     */
    private String dateCreated;
    /**
     * dateUpdated.
     */
    private String dateUpdated;
    /**
     * products.
     */
    private List<CheckoutProduct> products;

    /**
     * setMerchantId.
     *
     * @param merchantId merchantId
     */
    private void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * setId.
     *
     * @param id id
     */
    private void setId(String id) {
        this.id = id;
    }

    /**
     * setDateCreated.
     *
     * @param dateCreated dateCreated
     */
    private void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * setDateUpdated.
     *
     * @param dateUpdated dateUpdated
     */
    private void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    /**
     * setProducts.
     *
     * @param products products
     */
    private void setProducts(List<CheckoutProduct> products) {
        this.products = products;
    }

    /**
     * getId.
     *
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * getMerchantId.
     *
     * @return merchantId
     */
    public String getMerchantId() {
        return merchantId;
    }

    /**
     * getDateCreated.
     *
     * @return dateCreated
     */
    public String getDateCreated() {
        return dateCreated;
    }

    /**
     * getDateUpdated.
     *
     * @return dateUpdated
     */
    public String getDateUpdated() {
        return dateUpdated;
    }

    /**
     * getProducts.
     *
     * @return products
     */
    public List<CheckoutProduct> getProducts() {
        return products;
    }

    /**
     * jsonToEntity.
     *
     * @param jsonObject jsonObject
     * @return CartDetails
     */
    public static CartDetails jsonToEntity(JSONObject jsonObject) {
        try {
            CartDetails cartDetails = new CartDetails();
            // optString gives an empty string for a missing key, so the four string fields are
            // never null after parsing, only empty.
            cartDetails.setId(jsonObject.optString(FieldNames.ID));
            cartDetails.setMerchantId(jsonObject.optString(FieldNames.MERCHANT_ID));
            cartDetails.setDateCreated(jsonObject.optString(FieldNames.DATE_CREATED));
            cartDetails.setDateUpdated(jsonObject.optString(FieldNames.DATE_UPDATED));
            // optJSONArray returns null when "products" is missing or is not an array.
            // CheckoutProduct.jsonArrayToList then fails inside its own try, logs, and returns
            // null, so products can end up null.
            cartDetails.setProducts(CheckoutProduct.jsonArrayToList(jsonObject.optJSONArray(FieldNames.PRODUCTS)));
            return cartDetails;

        } catch (Exception uve) {
            // Any failure while parsing is logged, and null is returned in place of a partly
            // filled cart.
            RezLog.e(TAG, uve);
        }
        return null;
    }

    /**
     * entityToJson.
     *
     * @return JSONObject CartDetails json
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.ID, id);
            jsonObject.put(FieldNames.MERCHANT_ID, merchantId);
            jsonObject.put(FieldNames.DATE_CREATED, dateCreated);
            jsonObject.put(FieldNames.DATE_UPDATED, dateUpdated);
            // With a null products list the helper returns null, and JSONObject.put with a null
            // value leaves the "products" key out.
            jsonObject.put(FieldNames.PRODUCTS, CheckoutProduct.entityListToJsonArray(products));
            return jsonObject;
        } catch (Exception uve) {
            RezLog.e(TAG, uve);
        }
        return null;
    }

    /**
     * jsonArrayToList.
     *
     * @param jsonArray jsonArray
     * @return List<CartDetails>
     */
    public static List<CartDetails> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<CartDetails> list = new ArrayList<CartDetails>();
            // A null array, or any element that is not a JSON object, makes getJSONObject or
            // length throw. That drops the whole list and returns null rather than skipping the
            // bad element.
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(CartDetails.jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return list;
        } catch (Exception uve) {
            RezLog.e(TAG, uve);
        }
        return null;
    }

    /**
     * entityListToJsonArray.
     *
     * @param cartDetailsList cartDetailsList
     * @return JSONArray entityListToJsonArray
     */
    public static JSONArray entityListToJsonArray(List<CartDetails> cartDetailsList) {
        try {
            JSONArray jsonArray = new JSONArray();
            // A null list makes the loop throw, which is caught and gives a null result.
            for (CartDetails cartDetails : cartDetailsList) {
                jsonArray.put(cartDetails.entityToJson());
            }
            return jsonArray;
        } catch (Exception uve) {
            RezLog.e(TAG, uve);
        }
        return null;
    }

    /**
     * equals.
     *
     * @param o o
     * @return boolean
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CartDetails that = (CartDetails) o;
        // id is dereferenced directly, so this object needs a non-null id. The other four fields
        // go through Objects.equals, which accepts nulls on either side.
        return id.equals(that.id) && Objects.equals(merchantId, that.merchantId) && Objects.equals(dateCreated, that.dateCreated) && Objects.equals(dateUpdated, that.dateUpdated) && Objects.equals(products, that.products);
    }

    /**
     * hashCode.
     *
     * @return int
     */
    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal carts get equal hash codes.
        return Objects.hash(id, merchantId, dateCreated, dateUpdated, products);
    }

    @Override
    public String toString() {
        // Readable dump of all fields for logging; products are printed through
        // CheckoutProduct.toString.
        return "CartDetails{" +
                "id='" + id + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", dateCreated='" + dateCreated + '\'' +
                ", dateUpdated='" + dateUpdated + '\'' +
                ", products=" + products +
                '}';
    }

    /**
     * FieldNames.
     */

    final static class FieldNames {

        /**
         * ID.
         */
        static final String ID = "id";
        /**
         * MERCHANT_ID.
         */
        static final String MERCHANT_ID = "merchant_id";
        /**
         * DATE_CREATED.
         */
        static final String DATE_CREATED = "date_created";
        /**
         * DATE_UPDATED.
         */
        static final String DATE_UPDATED = "date_updated";
        /**
         * PRODUCTS.
         */
        static final String PRODUCTS = "products";

    }
}
