/*
 * Converts shop product records between org.json objects and Java objects in both directions, one
 * item or a whole array at a time. jsonToEntity reads each key named in FieldNames with lenient
 * opt* lookups and fixed defaults, and jsonArrayToList applies it to each element of an array.
 * entityToJson writes the same keys back, and entityListToJsonArray applies it to each element of
 * a list. Each of the four conversions catches any exception, logs it through RezLog under the
 * class name and returns null instead of throwing. equals and hashCode use every field except the
 * two prices.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.EntityInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The constructor is private, so instances come only from jsonToEntity. Only originalPrice and
 * currencySymbol can be changed after parsing, and only from code in this package.
 */
public class DisplayProduct implements EntityInterface, Serializable {

    private static final String TAG = DisplayProduct.class.getSimpleName();

    private String id;
    private String merchantId;
    private String merchantName;

    private String categoryId;
    private String categoryName;

    private String currencySymbol;
    private String name;
    /**
     * Neither price is compared in equals or hashed in hashCode, so two products that differ only
     * in price are equal and hash alike.
     */
    private float price;
    /**
     * Stays 0 when the parsed JSON has no original_price key. It becomes NaN when the key is
     * present but optDouble cannot read it as a number.
     */
    private float originalPrice;
    private String image;
    private List<String> imageThumbs;

    private boolean isVirtual;

    private boolean isAct;

    /**
     * jsonToEntity defaults this to true when the key is missing, while isVirtual and isAct
     * default to false.
     */
    private boolean hasRequiredOptions;

    private DisplayProduct() {
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setId(String id) {
        this.id = id;
    }

    private void setImage(String image) {
        this.image = image;
    }

    private void setImageThumbs(List<String> imageThumbs) {
        this.imageThumbs = imageThumbs;
    }

    private void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    private void setPrice(float price) {
        this.price = price;
    }

    /**
     * Package-private, unlike most setters, so code in this package can adjust the original price
     * and the currency after parsing.
     */
    void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    private void setVirtual(boolean virtual) {
        isVirtual = virtual;
    }

    private void setHasRequiredOptions(boolean hasRequiredOptions) {
        this.hasRequiredOptions = hasRequiredOptions;
    }

    private void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    private void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    private void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    private void setAct(boolean act) {
        isAct = act;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getImage() {
        return image;
    }

    public List<String> getImageThumbs() {
        return imageThumbs;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isVirtual() {
        return isVirtual;
    }

    public boolean isAct() {
        return isAct;
    }

    public boolean hasRequiredOptions() {
        return hasRequiredOptions;
    }

    /**
     * Missing string keys become empty strings through optString, so every String field and the
     * thumbnail list end up non-null, which equals and hashCode depend on. A null argument throws
     * on the first lookup, is caught, and gives null.
     */
    public static DisplayProduct jsonToEntity(JSONObject jsonObject) {
        try {
            DisplayProduct product = new DisplayProduct();
            product.setId(jsonObject.optString(FieldNames.ID));
            product.setName(jsonObject.optString(FieldNames.NAME));
            // A missing or non-numeric price gives NaN from optDouble, and the float cast keeps it
            // as NaN.
            product.setPrice((float) jsonObject.optDouble(FieldNames.PRICE));
            // Set only when the key exists, so an absent original_price leaves the field at 0
            // rather than the NaN that optDouble would return.
            if (jsonObject.has(FieldNames.ORIGINAL_PRICE)) {
                product.setOriginalPrice((float) jsonObject.optDouble(FieldNames.ORIGINAL_PRICE));
            }
            product.setCurrencySymbol(jsonObject.optString(FieldNames.CURRENCY_SYMBOL));
            product.setImage(jsonObject.optString(FieldNames.IMAGE));
            product.setCategoryId(jsonObject.optString(FieldNames.CATEGORY_ID));
            product.setCategoryName(jsonObject.optString(FieldNames.CATEGORY_NAME));
            // optJSONArray returns null for a missing or non-array value. The list is still
            // created, so imageThumbs is empty rather than null in that case.
            JSONArray jsonArray = jsonObject.optJSONArray(FieldNames.IMAGE_THUMBS);

            List<String> stringList = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    stringList.add(jsonArray.optString(i));
                }
            }

            product.setImageThumbs(stringList);
            product.setVirtual(jsonObject.optBoolean(FieldNames.IS_VIRTUAL, false));
            product.setHasRequiredOptions(jsonObject.optBoolean(FieldNames.HAS_REQUIRED_OPTIONS, true));
            // is_act is read only when present; otherwise isAct keeps its default of false. A
            // non-boolean value also reads as false.
            if (jsonObject.has(FieldNames.IS_ACT)) {
                product.setAct(jsonObject.optBoolean(FieldNames.IS_ACT));
            }
            product.setMerchantId(jsonObject.optString(FieldNames.MERCHANT_ID));
            product.setMerchantName(jsonObject.optString(FieldNames.MERCHANT_NAME));
            return product;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Elements are converted in array order. An element that is not a JSON object makes
     * getJSONObject throw, so the whole call returns null rather than a partial list, and a null
     * array ends the same way. An element for which jsonToEntity fails is added as a null entry.
     */
    public static List<DisplayProduct> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<DisplayProduct> displayProducts = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                displayProducts.add(jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return displayProducts;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Writes every field under the same FieldNames keys that jsonToEntity reads, so the output can
     * be parsed back.
     */
    @Override
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.ID, id);
            jsonObject.put(FieldNames.NAME, name);
            jsonObject.put(FieldNames.PRICE, price);
            // For example, a product parsed without original_price holds 0, which is not NaN, so
            // original_price 0 is written. One parsed with a non-numeric original_price holds NaN,
            // and the key is omitted.
            if (!Float.isNaN(originalPrice)) {
                jsonObject.put(FieldNames.ORIGINAL_PRICE, originalPrice);
            }
            jsonObject.put(FieldNames.CURRENCY_SYMBOL, currencySymbol);
            jsonObject.put(FieldNames.IMAGE, image);
            jsonObject.put(FieldNames.CATEGORY_ID, categoryId);
            jsonObject.put(FieldNames.CATEGORY_NAME, categoryName);

            JSONArray jsonArray = new JSONArray();
            // A null imageThumbs list throws here, is caught, and makes the method return null.
            for (String thumb : imageThumbs) {
                jsonArray.put(thumb);
            }
            jsonObject.put(FieldNames.IMAGE_THUMBS, jsonArray);
            jsonObject.put(FieldNames.IS_VIRTUAL, isVirtual);
            // is_act is always written, so a product parsed without that key is written back with
            // is_act false.
            jsonObject.put(FieldNames.IS_ACT, isAct);
            jsonObject.put(FieldNames.HAS_REQUIRED_OPTIONS, hasRequiredOptions);
            jsonObject.put(FieldNames.MERCHANT_ID, merchantId);
            jsonObject.put(FieldNames.MERCHANT_NAME, merchantName);
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Serializes products in list order. A null list throws in the for-each, is caught, and
     * returns null.
     */
    public static JSONArray entityListToJsonArray(List<DisplayProduct> displayProductList) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (DisplayProduct displayProduct : displayProductList) {
                jsonArray.put(displayProduct.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    @Override
    public String toString() {
        return "DisplayProduct{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", originalPrice=" + originalPrice + '\'' +
                ", currencySymbol=" + currencySymbol + '\'' +
                ", image='" + image + '\'' +
                ", imageThumbs=" + imageThumbs +
                ", merchantId='" + merchantId + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", isVirtual=" + isVirtual +
                ", isAct=" + isAct +
                ", hasRequiredOptions=" + hasRequiredOptions +
                '}';
    }

    /**
     * Each String field and the thumbnail list of this object are dereferenced without null
     * checks, which relies on jsonToEntity never leaving them null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DisplayProduct that = (DisplayProduct) o;

        if (!id.equals(that.id)) return false;
        if (!name.equals(that.name)) return false;
        if (!currencySymbol.equals(that.currencySymbol)) return false;
        if (!image.equals(that.image)) return false;
        if (!imageThumbs.equals(that.imageThumbs)) return false;
        if (!merchantId.equals(that.merchantId)) return false;
        if (!merchantName.equals(that.merchantName)) return false;
        if (!categoryId.equals(that.categoryId)) return false;
        if (!categoryName.equals(that.categoryName)) return false;
        if (isVirtual != that.isVirtual) return false;
        if (isAct != that.isAct) return false;
        return hasRequiredOptions == that.hasRequiredOptions;

    }

    /**
     * Folds in the same fields that equals compares, multiplying by 31 at each step. The order
     * differs from equals, but that only changes the number, not the rule that equal products hash
     * alike.
     */
    @Override
    public int hashCode(){
        int result = id.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + image.hashCode();
        result = 31 * result + currencySymbol.hashCode();
        result = 31 * result + imageThumbs.hashCode();
        result = 31 * result + merchantId.hashCode();
        result = 31 * result + merchantName.hashCode();
        result = 31 * result + categoryId.hashCode();
        result = 31 * result + categoryName.hashCode();
        result = 31 * result + Boolean.valueOf(isVirtual).hashCode();
        result = 31 * result + Boolean.valueOf(isAct).hashCode();
        result = 31 * result + Boolean.valueOf(hasRequiredOptions).hashCode();
        return result;
    }

    /**
     * Key names shared by parsing and serialization. The class is public, but its constants are
     * package-private, so only this package can read them.
     */
    public static class FieldNames {
        static final String CATEGORY_ID = "category_id";
        static final String CATEGORY_NAME = "category_name";
        static final String CURRENCY_SYMBOL = "currency_symbol";
        static final String HAS_REQUIRED_OPTIONS = "has_required_options";
        static final String ID = "id";
        static final String IMAGE = "image";
        static final String IMAGE_THUMBS = "image_thumbs";
        static final String IS_ACT = "is_act";
        static final String IS_VIRTUAL = "is_virtual";
        static final String MERCHANT_ID = "merchant_id";
        static final String MERCHANT_NAME = "merchant_name";
        static final String NAME = "name";
        static final String ORIGINAL_PRICE = "original_price";
        static final String PRICE = "price";
    }

}
