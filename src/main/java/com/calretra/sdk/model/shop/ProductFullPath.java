/*
 * Holds three display names for a product (product title, merchant name and category name) and
 * converts them to and from org.json, Android Parcel and Java serialization. The no-argument
 * constructor and jsonToEntity put empty strings where values are missing. equals and hashCode
 * rely on that, because they call methods on all three fields without null checks.
 * Product.jsonToEntity calls jsonToEntity here even when its own key is absent, so a parsed
 * product gets an empty path instead of null.
 */
package com.calretra.sdk.model.shop;

import android.os.Parcel;
import android.os.Parcelable;

import com.calretra.sdk.logger.RezLog;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductFullPath implements Parcelable, Serializable {

    private static final String TAG = ProductFullPath.class.getSimpleName();

    private String productTitle;
    private String merchantName;
    private String categoryName;

    public ProductFullPath() {
        this.productTitle = "";
        this.merchantName = "";
        this.categoryName = "";
    }

    public ProductFullPath(String productTitle, String merchantName, String categoryName) {
        this.productTitle = productTitle;
        this.merchantName = merchantName;
        this.categoryName = categoryName;
    }

    /**
     * Get the product title
     *
     * @return product title
     */
    public String getProductTitle() {
        return productTitle;
    }

    /**
     * Set the product title
     *
     * @param productTitle
     */
    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    /**
     * Get the merchant name
     *
     * @return merchant name
     */
    public String getMerchantName() {
        return merchantName;
    }

    /**
     * Set the merchant name
     *
     * @param merchantName
     */
    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * Get the category name
     *
     * @return category name
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Set the category name
     *
     * @param categoryName
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }


    /**
     * Keys shared by jsonToEntity and entityToJson.
     */
    private static class FieldNames {
        static final String PRODUCT_TITLE = "product_title";
        static final String MERCHANT_NAME = "merchant_name";
        static final String CATEGORY_NAME = "category_name";
    }


    /**
     * A null argument yields ("", "", ""). The locals stay null only in that case, because
     * optString returns an empty string for a missing key; the else branches below turn those
     * nulls into empty strings.
     */
    public static ProductFullPath jsonToEntity(JSONObject productFullPathJson) {
        String productTitle = null;
        String merchantName = null;
        String categoryName = null;
        try {
            ProductFullPath productFullPath = new ProductFullPath();
            if (productFullPathJson != null) {
                productTitle = productFullPathJson.optString(FieldNames.PRODUCT_TITLE);
                merchantName = productFullPathJson.optString(FieldNames.MERCHANT_NAME);
                categoryName = productFullPathJson.optString(FieldNames.CATEGORY_NAME);
            }
            if (productTitle != null) {
                productFullPath.setProductTitle(productTitle);
            } else {
                productFullPath.setProductTitle("");
            }
            if (merchantName != null) {
                productFullPath.setMerchantName(merchantName);
            } else {
                productFullPath.setMerchantName("");
            }
            if (categoryName != null) {
                productFullPath.setCategoryName(categoryName);
            } else {
                productFullPath.setCategoryName("");
            }
            return productFullPath;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }


    /**
     * A null field is left out of the result, because org.json's put removes the key for a null
     * value.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject productFullPathJson = new JSONObject();
            productFullPathJson.put(FieldNames.PRODUCT_TITLE, productTitle);
            productFullPathJson.put(FieldNames.MERCHANT_NAME, merchantName);
            productFullPathJson.put(FieldNames.CATEGORY_NAME, categoryName);
            return productFullPathJson;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }


    /**
     * Ignores and leaves unchanged this instance's fields and returns a new object. Text that is
     * not valid JSON makes the JSONObject constructor throw, so the result is null.
     */
    public ProductFullPath stringToEntity(String json) {
        try {
            JSONObject productFullPathJson = new JSONObject(json);
            return ProductFullPath.jsonToEntity(productFullPathJson);
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    @Override
    public String toString() {
        return "ProductFullPath{" +
                "productTitle='" + productTitle + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", categoryName='" + categoryName + '\'' +
                '}';
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three strings in a fixed order, which the Parcel constructor below must read in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productTitle);
        dest.writeString(this.merchantName);
        dest.writeString(this.categoryName);
    }

    /**
     * A null string written to the parcel comes back as null, and equals and hashCode would then
     * throw on that field.
     */
    protected ProductFullPath(Parcel in) {
        this.productTitle = in.readString();
        this.merchantName = in.readString();
        this.categoryName = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<ProductFullPath> CREATOR = new Parcelable.Creator<ProductFullPath>() {
        @Override
        public ProductFullPath createFromParcel(Parcel source) {
            return new ProductFullPath(source);
        }

        @Override
        public ProductFullPath[] newArray(int size) {
            return new ProductFullPath[size];
        }
    };

    /**
     * Only this object's fields are dereferenced; a null field in the other object just makes
     * String.equals return false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ProductFullPath that = (ProductFullPath) o;

        if (!productTitle.equals(that.productTitle)) {
            return false;
        }
        if (!merchantName.equals(that.merchantName)) {
            return false;
        }
        return categoryName.equals(that.categoryName);

    }

    /**
     * Starts at 17 and folds in the same three fields that equals compares.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + productTitle.hashCode();
        result = 31 * result + merchantName.hashCode();
        result = 31 * result + categoryName.hashCode();
        return result;
    }
}
