/*
 * Represents a product as it appears inside an order: it parses the ordinary Product fields
 * through Product.jsonToEntity, then adds the ordered quantity, the chosen configurable and custom
 * option values and any order assets read from the same JSON object. Instances come only from
 * jsonToEntity, because the constructor is private and copies the parsed Product's properties onto
 * the new object before setting the order-specific fields. entityToJson reverses this by extending
 * the parent's JSON with the four extra keys, and the two static list helpers map whole arrays
 * element by element. Each conversion catches exceptions and returns null on failure.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.cart.CustomConfigurableOption;
import com.calretra.sdk.model.history.OrderAsset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderProduct extends Product {
    private static final String TAG = OrderProduct.class.getSimpleName();

    private static class FieldNames {
        static final String QUANTITY = "quantity";
        static final String CONFIGURABLE_OPTIONS = "configurable_options";
        static final String CUSTOM_OPTIONS = "custom_options";
        static final String ASSETS = "assets";
    }

    private int quantity;

    private List<ConfigurableOptionValue> configurableOptionValues;

    private List<CustomConfigurableOption> customConfigurableOptionValues;

    private List<OrderAsset> assets;

    /**
     * Builds an order product from an already parsed Product by copying its properties through the
     * inherited setters; the three lists are stored as the same references that were passed in.
     */
    private OrderProduct(Product product, int quantity, List<ConfigurableOptionValue> configurableOptionValues,
                         List<CustomConfigurableOption> customConfigurableOptionValues, List<OrderAsset> assets) {
        super();
        this.setId(product.getId());
        this.setMerchantId(product.getMerchantId());
        this.setTitle(product.getTitle());
        this.setSubtitle(product.getSubtitle());
        this.setDescription(product.getDescription());
        this.setPrice(product.getPrice());
        this.setImages(product.getImages());
        this.setImageThumbs(product.getImageThumbs());
        this.setOptions(product.getOptions());
        this.setOptionsAvailable(product.getOptionsAvailable());
        this.setCustomOptions(product.getCustomOptions());
        this.setPriceOptions(product.getPriceOptions());
        this.setVirtual(product.isVirtual());
        this.setAct(product.isAct());

        this.quantity = quantity;
        this.configurableOptionValues = configurableOptionValues;
        this.customConfigurableOptionValues = customConfigurableOptionValues;
        this.assets = assets;
    }

    public int getQuantity() {
        return quantity;
    }

    public List<ConfigurableOptionValue> getConfigurableOptionValues() {
        return configurableOptionValues;
    }

    public List<CustomConfigurableOption> getCustomConfigurableOptionValues() {
        return customConfigurableOptionValues;
    }

    public List<OrderAsset> getAssets() {
        return assets;
    }

    public static OrderProduct jsonToEntity(JSONObject responseJsonObject) {
        try {
            Product product = Product.jsonToEntity(responseJsonObject);
            // When the base product fails to parse, the order-specific keys are never read and the
            // method falls through to return null.
            if (product != null) {
                // optInt gives 0 when "quantity" is missing or not numeric.
                int quantity = responseJsonObject.optInt(FieldNames.QUANTITY);
                List<ConfigurableOptionValue> configurableOptionValues =
                        ConfigurableOptionValue.jsonArrayToList(responseJsonObject.optJSONArray(FieldNames.CONFIGURABLE_OPTIONS));
                List<CustomConfigurableOption> customConfigurableOptionValues =
                        CustomConfigurableOption.jsonArrayToList(responseJsonObject.optJSONArray(FieldNames.CUSTOM_OPTIONS));
                // has() separates a missing key from a present one, so assets is null only when
                // the key is absent; a present key always goes through OrderAsset.jsonArrayToList.
                List<OrderAsset> assets =
                        responseJsonObject.has(FieldNames.ASSETS) ?
                        OrderAsset.jsonArrayToList(responseJsonObject.optJSONArray(FieldNames.ASSETS)) : null;
                return new OrderProduct(product, quantity, configurableOptionValues, customConfigurableOptionValues, assets);
            }
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return null;
    }

    @Override
    public JSONObject entityToJson() {
        try {
            // The parent's JSON is extended in place, so the output carries every Product key plus
            // the four below; if the parent returns null, the first put throws and this method
            // returns null.
            JSONObject jsonObject = super.entityToJson();

            jsonObject.put(FieldNames.QUANTITY, quantity);
            jsonObject.put(FieldNames.CONFIGURABLE_OPTIONS,
                    ConfigurableOptionValue.entityListToJsonArray(configurableOptionValues));
            jsonObject.put(FieldNames.CUSTOM_OPTIONS,
                    CustomConfigurableOption.entityListToJsonArray(customConfigurableOptionValues));
            jsonObject.put(FieldNames.ASSETS,
                    OrderAsset.entityListToJsonArray(assets));

            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            // This failure is both logged through RezLog and printed to the stack trace.
            e.printStackTrace();
        }
        return null;
    }

    public static JSONArray orderProductEntityListToJsonArray(List<OrderProduct> orderProductList) {
        try {
            JSONArray jsonArray = new JSONArray();
            // Elements are converted in list order; unlike the other helpers, a failure here, such
            // as a null list, is only printed to the stack trace before null is returned.
            for (OrderProduct orderProduct : orderProductList) {
                jsonArray.put(orderProduct.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<OrderProduct> jsonArrayToOrderProductList(JSONArray productsArray) {
        try {
            List<OrderProduct> orderProducts = new ArrayList<>();
            for (int i = 0; i < productsArray.length(); i++) {
                // jsonToEntity returns null for an element it cannot parse, and that null is still
                // added, so the list can hold null entries; an element that is not a JSON object
                // aborts the loop and the method returns null.
                orderProducts.add(jsonToEntity(productsArray.getJSONObject(i)));
            }
            return orderProducts;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "OrderProduct{" +
                "id='" + getId() + '\'' +
                ", merchantId='" + getMerchantId() + '\'' +
                ", title='" + getTitle() + '\'' +
                ", subtitle='" + getSubtitle() + '\'' +
                ", description='" + getDescription() + '\'' +
                ", price=" + getPrice() + '\'' +
                ", images=" + getImages() + '\'' +
                ", imageThumbs=" + getImageThumbs() + '\'' +
                ", options=" + getOptions() + '\'' +
                ", optionsAvailable=" + getOptionsAvailable() + '\'' +
                ", priceOptions=" + getPriceOptions() + '\'' +
                ", customOptions=" + getCustomOptions() + '\'' +
                ", isVirtual=" + isVirtual() + '\'' +
                ", isAct=" + isAct() + '\'' +
                ", additionalAttributes=" + getAdditionalAttributes() + '\'' +
                ", productFullPath=" + getProductFullPath() + '\'' +
                ", quantity=" + quantity + '\'' +
                ", configurableOptionValues=" + configurableOptionValues + '\'' +
                ", customConfigurableOptionValues=" + customConfigurableOptionValues + '\'' +
                ", assets=" + assets + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderProduct that = (OrderProduct) o;

        // Product fields are compared one by one through getters; those compared with a direct
        // equals call must be non-null on this object, while optionsAvailable, priceOptions,
        // additionalAttributes and productFullPath are compared null-safely.
        if (!getId().equals(that.getId())) return false;
        if (!getMerchantId().equals(that.getMerchantId())) return false;
        if (!getTitle().equals(that.getTitle())) return false;
        if (!getSubtitle().equals(that.getSubtitle())) return false;
        if (!getDescription().equals(that.getDescription())) return false;
        if (!getImages().equals(that.getImages())) return false;
        // Image thumbs are arrays inside a list, and List.equals would compare arrays by identity,
        // so the helper compares their contents instead.
        if (!areImageThumbsTheSame(that.getImageThumbs())) return false;
        if (!getOptions().equals(that.getOptions())) return false;
        if (getOptionsAvailable() != null ? !getOptionsAvailable().equals(that.getOptionsAvailable()) : that.getOptionsAvailable() != null)
            return false;
        if (getPriceOptions() != null ? !getPriceOptions().equals(that.getPriceOptions()) : that.getPriceOptions() != null)
            return false;
        if (!getCustomOptions().equals(that.getCustomOptions())) return false;
        if (getAdditionalAttributes() != null ? !getAdditionalAttributes().equals(that.getAdditionalAttributes()) : that.getAdditionalAttributes() != null)
            return false;
        if (getProductFullPath() != null ? !getProductFullPath().equals(that.getProductFullPath()) : that.getProductFullPath() != null)
            return false;
        if (isVirtual() != that.isVirtual()) return false;
        if (isAct() != that.isAct()) return false;
        if (quantity != that.quantity) return false;
        // Both option lists are dereferenced here, so they must be non-null on this object.
        if (!configurableOptionValues.equals(that.configurableOptionValues)) return false;
        if (!customConfigurableOptionValues.equals(that.customConfigurableOptionValues))
            return false;
        // assets is null when the JSON had no "assets" entry
        return assets != null ? assets.equals(that.assets) : that.assets == null;
    }

    @Override
    public int hashCode() {
        // Starts from the Product hash, then folds in each order field with the usual
        // multiply-by-31 step; only assets is null-checked.
        int result = super.hashCode();
        result = 31 * result + quantity;
        result = 31 * result + configurableOptionValues.hashCode();
        result = 31 * result + customConfigurableOptionValues.hashCode();
        result = 31 * result + (assets != null ? assets.hashCode() : 0);
        return result;
    }

    /**
     * Returns true only when both lists have the same size and each pair of arrays at the same
     * index holds equal elements in order; for example, [["s","m"]] and a separately built
     * [["s","m"]] match here even though List.equals would report them as different.
     */
    private boolean areImageThumbsTheSame(List<String[]> imageThumbs) {
        if (getImageThumbs().size() != imageThumbs.size()) return false;
        for (int i = 0; i < getImageThumbs().size(); i++) {
            if (!Arrays.equals(getImageThumbs().get(i), imageThumbs.get(i))) return false;
        }
        return true;
    }
}
