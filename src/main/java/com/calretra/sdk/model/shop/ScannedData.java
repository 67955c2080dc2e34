/*
 * Turns a scanned URL string into shop identifiers: partner, merchant, category and product, plus
 * an optional engagement id. The static parse method picks one of three URL shapes and hands an
 * ordered list of strings to setSegments, which maps positions 0 to 3 onto the fields through
 * private setters. A string that java.net.URL rejects, or whose shape matches no branch, yields an
 * instance with every field null. Only customValue can be changed from outside after parsing.
 */
package com.calretra.sdk.model.shop;

import android.net.Uri;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class ScannedData {
    private String partnerId;
    private String merchantId;
    private String categoryId;
    private String productId;
    private String customValue;
    private String engagementId = null;

    public static ScannedData parse(String stringUri) {
        final ScannedData scannedData = new ScannedData();

        Uri uri = Uri.parse(stringUri);
        // The URL constructor serves only as a validity check: a bare path like p1/m1/c1 has no
        // protocol, so it throws and the result stays empty even though Uri.parse accepted it.
        try {
            new URL(stringUri);
        } catch (Exception e) {
            return scannedData;
        }
        if (uri == null) {
            return scannedData;
        }

        final List<String> segments = uri.getPathSegments();
        if (segments.size() == 0) {
            String engagementId = uri.getQueryParameter("engagementid");
            if (engagementId != null) {
                scannedData.setEngagementId(engagementId);
            }

            String str = uri.getQueryParameter("path");
            // split drops trailing empty strings but keeps a leading one, so path=/p1/m1 yields
            // "", "p1", "m1" and partnerId becomes the empty string; a missing path parameter
            // yields no values.
            String[] segments1 = str != null ? str.split("/") : new String[]{};
            setSegments(Arrays.asList(segments1), scannedData);
        } else if (segments.get(0).equals("instant")) {
            String engagementId = uri.getQueryParameter("engagementid");
            if (engagementId != null) {
                scannedData.setEngagementId(engagementId);
            }

            String str = uri.getQueryParameter("path");
            String[] segments1 = str != null ? str.split("/") : new String[]{};
            setSegments(Arrays.asList(segments1), scannedData);
        } else if (segments.size() >= 3) {
            setSegments(segments, scannedData);
        }

        return scannedData;
    }


    /**
     * Assigns by position only: extra entries fall through the switch, and fewer entries leave the
     * later fields untouched, which is null on a fresh instance.
     */
    private static void setSegments(List<String> segments, ScannedData scannedData) {
        for (int index = 0; index < segments.size(); index++) {
            final String value = segments.get(index);
            switch (index) {
                case 0:
                    scannedData.setPartnerId(value);
                    break;
                case 1:
                    scannedData.setMerchantId(value);
                    break;
                case 2:
                    scannedData.setCategoryId(value);
                    break;
                case 3:
                    scannedData.setProductId(value);
                    break;
            }
        }
    }

    private void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    private void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    private void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    private void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }

    private void setEngagementId(String engagementId) {
        this.engagementId = engagementId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getProductId() {
        return productId;
    }

    public String getCustomValue() {
        return customValue;
    }

    public String getEngagementId() {
        return engagementId;
    }

    /**
     * Requires the exact same class and compares all six fields null-safely, customValue included.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        ScannedData that = (ScannedData) object;

        if (partnerId != null ? !partnerId.equals(that.partnerId) : that.partnerId != null)
            return false;
        if (merchantId != null ? !merchantId.equals(that.merchantId) : that.merchantId != null)
            return false;
        if (categoryId != null ? !categoryId.equals(that.categoryId) : that.categoryId != null)
            return false;
        if (productId != null ? !productId.equals(that.productId) : that.productId != null)
            return false;
        if (customValue != null ? !customValue.equals(that.customValue) : that.customValue != null)
            return false;
        return engagementId != null ? engagementId.equals(that.engagementId) : that.engagementId == null;

    }

    /**
     * Uses the same six fields as equals with the multiply-by-31 scheme, null counting as 0, so
     * equal instances hash alike.
     */
    @Override
    public int hashCode() {
        int result = partnerId != null ? partnerId.hashCode() : 0;
        result = 31 * result + (merchantId != null ? merchantId.hashCode() : 0);
        result = 31 * result + (categoryId != null ? categoryId.hashCode() : 0);
        result = 31 * result + (productId != null ? productId.hashCode() : 0);
        result = 31 * result + (customValue != null ? customValue.hashCode() : 0);
        result = 31 * result + (engagementId != null ? engagementId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ScannedData{" +
                "partnerId='" + partnerId + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", productId='" + productId + '\'' +
                ", customValue='" + customValue + '\'' +
                ", engagementId='" + engagementId + '\'' +
                '}';
    }
}
