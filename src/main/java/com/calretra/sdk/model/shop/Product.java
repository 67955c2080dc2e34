/*
 * Models a shop product and converts it to and from org.json objects. jsonToEntity reads each key
 * named in FieldNames, fills the fields through package-private setters, and hands nested data to
 * Option, Variant, CustomOption, PriceOption, AdditionalAttribute and ProductFullPath;
 * entityToJson writes the same keys back. Both directions catch any exception, log it through
 * RezLog and return null, so callers get null rather than an exception. Code outside the package
 * can only read a product, because every setter is package-private. equals and hashCode cover
 * every field except price and originalPrice, and call methods on several fields without null
 * checks.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.EntityInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Product implements EntityInterface, Serializable {

    /**
     * Tag passed to RezLog when a conversion fails.
     */
    private static final String TAG = Product.class.getSimpleName();

    private String id;
    private String merchantId;

    private String title;
    private String subtitle;
    private String description;

    /**
     * jsonToEntity always overwrites this value, and optDouble yields NaN when the key is missing
     * or not numeric. A parsed product without a price therefore holds NaN, not -1.
     */
    private float price = -1.0F;
    /**
     * Stays 0 when jsonToEntity finds no original_price key, because that call is guarded by
     * has().
     */
    private float originalPrice;
    private String currencySymbol;
    private List<String> images;
    /**
     * Each entry holds the strings of one inner JSON array of image_thumbs. Empty or non-array
     * inner entries are dropped while parsing.
     */
    private List<String[]> imageThumbs;
    private List<Option> options;

    /**
     * Left null when the options_available key is missing or is not an array.
     */
    private List<Variant> optionsAvailable;

    private List<PriceOption> priceOptions;

    private List<CustomOption> customOptions;
    private ProductFullPath productFullPath;

    private boolean isVirtual;
    private boolean isAct;

    /**
     * Left null when the additional_attributes key is absent.
     */
    private List<AdditionalAttribute> additionalAttributes;

    void setId(String id) {
        this.id = id;
    }

    void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    void setDescription(String description) {
        this.description = description;
    }

    void setPrice(float price) {
        this.price = price;
    }

    void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    void setImages(List<String> images) {
        this.images = images;
    }

    void setOptions(List<Option> options) {
        this.options = options;
    }

    void setImageThumbs(List<String[]> imageThumbs) {
        this.imageThumbs = imageThumbs;
    }

    void setCustomOptions(List<CustomOption> customOptions) {
        this.customOptions = customOptions;
    }

    void setPriceOptions(List<PriceOption> priceOptions) {
        this.priceOptions = priceOptions;
    }

    void setOptionsAvailable(List<Variant> optionsAvailable) {
        this.optionsAvailable = optionsAvailable;
    }

    void setAdditionalAttributes(List<AdditionalAttribute> additionalAttributes) {
        this.additionalAttributes = additionalAttributes;
    }

    void setProductFullPath(ProductFullPath productFullPath) {
        this.productFullPath = productFullPath;
    }

    void setVirtual(boolean virtual) {
        isVirtual = virtual;
    }

    void setAct(boolean act) {
        isAct = act;
    }

    public String getId() {
        return id;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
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

    public List<String> getImages() {
        return images;
    }

    public List<Option> getOptions() {
        return options;
    }

    public List<String[]> getImageThumbs() {
        return imageThumbs;
    }

    public List<CustomOption> getCustomOptions() {
        return customOptions;
    }

    public List<PriceOption> getPriceOptions() {
        return priceOptions;
    }

    public List<Variant> getOptionsAvailable() {
        return optionsAvailable;
    }

    public List<AdditionalAttribute> getAdditionalAttributes() {
        return additionalAttributes;
    }

    public ProductFullPath getProductFullPath() {
        return productFullPath;
    }

    public boolean isVirtual() {
        return isVirtual;
    }

    public boolean isAct() {
        return isAct;
    }

    /**
     * JSON keys shared by jsonToEntity and entityToJson. Renaming one changes both the parsed and
     * the written format.
     */
    public static class FieldNames {
        public static final String ID = "id";
        public static final String MERCHANT_ID = "merchant_id";
        public static final String TITLE = "title";
        public static final String SUBTITLE = "subtitle";
        public static final String DESCRIPTION = "description";
        public static final String PRICE = "price";
        public static final String ORIGINAL_PRICE = "original_price";
        public static final String CURRENCY_SYMBOL = "currency_symbol";
        public static final String IMAGES = "images";
        public static final String IMAGE_THUMBS = "image_thumbs";
        public static final String OPTIONS = "options";
        public static final String OPTIONS_AVAILABLE = "options_available";
        /**
         * priceOptions is read from and written to this key, not "price_options".
         */
        public static final String OPTIONS_PRICE = "options_price";
        public static final String CUSTOM_OPTIONS = "custom_options";
        public static final String PRODUCT_FULL_PATH = "product_full_path";
        public static final String IS_VIRTUAL = "is_virtual";
        public static final String IS_ACT = "is_act";
        public static final String ADDITIONAL_ATTRIBUTES = "additional_attributes";
    }

    /**
     * Builds a product from one JSON object. Any exception, including one from a nested parser,
     * aborts the whole parse: the error is logged and null is returned, never a partly filled
     * product.
     */
    public static Product jsonToEntity(JSONObject jsonObject) {
        try {
            Product product = new Product();
            // optString gives an empty string for a missing key, so id, merchantId, title,
            // subtitle and description are never null after parsing. equals and hashCode depend on
            // this.
            product.setId(jsonObject.optString(Product.FieldNames.ID));
            product.setMerchantId(jsonObject.optString(Product.FieldNames.MERCHANT_ID));
            product.setTitle(jsonObject.optString(Product.FieldNames.TITLE));
            product.setSubtitle(jsonObject.optString(Product.FieldNames.SUBTITLE));
            product.setDescription(jsonObject.optString(Product.FieldNames.DESCRIPTION));
            // With no price key, optDouble returns NaN. entityToJson then leaves price out instead
            // of writing -1.
            product.setPrice((float) jsonObject.optDouble(Product.FieldNames.PRICE));
            // Without this check, a missing key would turn the default 0 into NaN. A key that is
            // present but not numeric still gives NaN, which entityToJson skips.
            if (jsonObject.has(Product.FieldNames.ORIGINAL_PRICE)) {
                product.setOriginalPrice((float) jsonObject.optDouble(Product.FieldNames.ORIGINAL_PRICE));
            }
            product.setCurrencySymbol(jsonObject.optString(Product.FieldNames.CURRENCY_SYMBOL));

            JSONArray imagesArray = jsonObject.optJSONArray(Product.FieldNames.IMAGES);
            List<String> images = new ArrayList<>();
            // A missing or non-array images value leaves an empty list, never null, which
            // entityToJson's loop and equals need.
            if (imagesArray != null && imagesArray.length() > 0) {
                for (int i = 0; i < imagesArray.length(); i++) {
                    images.add(imagesArray.optString(i));
                }
            }
            product.setImages(images);

            JSONArray imageThumbsArray = jsonObject.optJSONArray(Product.FieldNames.IMAGE_THUMBS);
            List<String[]> imageThumbs = new ArrayList<>();
            if (imageThumbsArray != null && imageThumbsArray.length() > 0) {
                for (int i = 0; i < imageThumbsArray.length(); i++) {
                    // Inner values that are not arrays, or are empty arrays, are skipped. For
                    // example, [["a","b"],[],"x"] yields a list with one element {"a","b"}, so the
                    // list can be shorter than the JSON array.
                    JSONArray arrayArray = imageThumbsArray.optJSONArray(i);
                    if (arrayArray != null && arrayArray.length() > 0) {
                        String[] array = new String[arrayArray.length()];
                        for (int j = 0; j < arrayArray.length(); j++) {
                            array[j] = arrayArray.optString(j);
                        }
                        imageThumbs.add(array);
                    }
                }
            }
            product.setImageThumbs(imageThumbs);

            List<Option> options = new ArrayList<>();
            JSONArray optionsArray = jsonObject.optJSONArray(Product.FieldNames.OPTIONS);
            if (optionsArray != null && optionsArray.length() > 0) {
                for (int i = 0; i < optionsArray.length(); i++) {
                    // getJSONObject throws for an element that is not an object. That sends
                    // control to the catch, so the whole product becomes null.
                    options.add(Option.jsonToEntity(optionsArray.getJSONObject(i)));
                }
            }
            product.setOptions(options);

            JSONArray optionsAvailableArray = jsonObject.optJSONArray(Product.FieldNames.OPTIONS_AVAILABLE);
            // Without this guard, optionsAvailable stays null, and entityToJson and equals both
            // accept that.
            if (optionsAvailableArray != null) {
                product.setOptionsAvailable(Variant.jsonArrayToList(optionsAvailableArray));
            }

            // optJSONArray passes null here when the key is missing or is not an array.
            product.setCustomOptions(CustomOption.jsonArrayToList(jsonObject.optJSONArray(Product.FieldNames.CUSTOM_OPTIONS)));
            if (jsonObject.has(Product.FieldNames.ADDITIONAL_ATTRIBUTES)) {
                product.setAdditionalAttributes(AdditionalAttribute.jsonArrayToList(jsonObject.optJSONArray(Product.FieldNames.ADDITIONAL_ATTRIBUTES)));
            }
            // Given null, ProductFullPath.jsonToEntity returns a path with three empty strings. A
            // product without this key therefore still gets a non-null path; the null branch only
            // covers a failed conversion.
            ProductFullPath productFullPath = ProductFullPath.jsonToEntity(jsonObject.optJSONObject(Product.FieldNames.PRODUCT_FULL_PATH));
            if (productFullPath != null) {
                // Stores a fresh instance built from the same three values that were just parsed.
                product.setProductFullPath(new ProductFullPath(productFullPath.getProductTitle(),
                        productFullPath.getMerchantName(), productFullPath.getCategoryName()));
            }
            product.setPriceOptions(PriceOption.jsonArrayToList(jsonObject.optJSONArray(Product.FieldNames.OPTIONS_PRICE)));
            // Both flags default to false when their keys are missing.
            product.setVirtual(jsonObject.optBoolean(Product.FieldNames.IS_VIRTUAL, false));
            product.setAct(jsonObject.optBoolean(Product.FieldNames.IS_ACT, false));
            return product;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Writes the fields under the FieldNames keys. Any failure is logged and printed, and the
     * method returns null instead of a partial object.
     */
    @Override
    public JSONObject entityToJson() {
        try {
            JSONObject json = new JSONObject();
            // org.json's put removes the mapping when the value is null, so null string fields are
            // simply absent from the output.
            json.put(Product.FieldNames.ID, id);
            json.put(Product.FieldNames.MERCHANT_ID, merchantId);
            json.put(Product.FieldNames.TITLE, title);
            json.put(Product.FieldNames.SUBTITLE, subtitle);
            json.put(Product.FieldNames.DESCRIPTION, description);
            // put with a double rejects NaN with a JSONException. Without this guard, an
            // original_price that parsed as NaN would make the whole method return null.
            if (!Float.isNaN(originalPrice)) {
                json.put(Product.FieldNames.ORIGINAL_PRICE, originalPrice);
            }
            json.put(Product.FieldNames.CURRENCY_SYMBOL, currencySymbol);
            // The comparison is false only when price is NaN, so this guards the same
            // JSONException as the originalPrice check above.
            if (price == price) {
                json.put(Product.FieldNames.PRICE, price);
            }
            JSONArray imagesJson = new JSONArray();
            // A null images list makes this loop throw, and the catch then returns null. Products
            // from jsonToEntity always carry a list.
            for (String img : images) {
                imagesJson.put(img);
            }
            json.put(Product.FieldNames.IMAGES, imagesJson);
            JSONArray imageThumbsJson = new JSONArray();
            // Rebuilds the nested array form that jsonToEntity reads. A null imageThumbs list
            // fails the same way as a null images list.
            for (String[] imageThumb : imageThumbs) {
                JSONArray imageThumbJson = new JSONArray();
                for (String arrayString : imageThumb) {
                    imageThumbJson.put(arrayString);
                }
                imageThumbsJson.put(imageThumbJson);
            }
            json.put(Product.FieldNames.IMAGE_THUMBS, imageThumbsJson);
            JSONArray optionsAvailableJson = Variant.entityListToJsonArray(optionsAvailable);
            // The key is written only when the nested conversion produced an array.
            if (optionsAvailableJson != null) {
                json.put(Product.FieldNames.OPTIONS_AVAILABLE, optionsAvailableJson);
            }
            JSONArray optionsJson = new JSONArray();
            // A null options list is written as an empty array, not omitted.
            if (options != null) {
                for (Option option : options) {
                    optionsJson.put(option.entityToJson());
                }
            }
            json.put(Product.FieldNames.OPTIONS, optionsJson);
            json.put(Product.FieldNames.CUSTOM_OPTIONS, CustomOption.entityListToJsonArray(customOptions));
            json.put(Product.FieldNames.OPTIONS_PRICE, PriceOption.entityListToJsonArray(priceOptions));
            json.put(Product.FieldNames.IS_VIRTUAL, isVirtual);
            json.put(Product.FieldNames.IS_ACT, isAct);
            // Written only when set, matching the has() check in jsonToEntity.
            if (additionalAttributes != null) {
                json.put(Product.FieldNames.ADDITIONAL_ATTRIBUTES, AdditionalAttribute.entityListToJsonArray(additionalAttributes));
            }
            if (productFullPath != null) {
                json.put(Product.FieldNames.PRODUCT_FULL_PATH, productFullPath.entityToJson());
            }
            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts each product in list order. A null list makes the loop throw, and the method then
     * returns null.
     */
    public static JSONArray entityListToJsonArray(List<Product> entityList) {
        try {
            final JSONArray products = new JSONArray();
            for (Product product : entityList) {
                products.put(product.entityToJson());
            }
            return products;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An element that is not a JSON object makes getJSONObject throw, so the whole result is null.
     * An object that jsonToEntity fails to parse instead adds a null entry and the loop continues.
     */
    public static List<Product> jsonArrayToList(JSONArray products) {
        try {
            List<Product> productRecords = new ArrayList<>();
            for (int i = 0; i < products.length(); i++) {
                productRecords.add(jsonToEntity(products.getJSONObject(i)));
            }
            return productRecords;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "Product{" +
                "id='" + id + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", description='" + description + '\'' +
                ", price=" + price +
                "', originalPrice=" + originalPrice +
                "', currencySymbol=" + currencySymbol +
                "', images=" + images +
                "', imageThumbs=" + imageThumbs +
                "', options=" + options +
                "', optionsAvailable=" + optionsAvailable +
                "', priceOptions=" + priceOptions +
                "', customOptions=" + customOptions +
                "', isVirtual=" + isVirtual +
                "', isAct=" + isAct +
                "', additionalAttributes=" + additionalAttributes +
                "', productFullPath=" + productFullPath +
                '\'' +
                '}';
    }

    /**
     * Two products can be equal while their price or originalPrice differ, since neither is
     * compared. id, the other strings, images, imageThumbs, options and customOptions on this
     * object must be non-null, because methods are called on them directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Product product = (Product) o;

        if (!id.equals(product.id)) {
            return false;
        }
        if (!merchantId.equals(product.merchantId)) {
            return false;
        }
        if (!title.equals(product.title)) {
            return false;
        }
        if (!subtitle.equals(product.subtitle)) {
            return false;
        }
        if (!description.equals(product.description)) {
            return false;
        }
        if (currencySymbol != null ? !currencySymbol.equals(product.currencySymbol) : product.currencySymbol != null) {
            return false;
        }
        if (!images.equals(product.images)) {
            return false;
        }
        // List.equals would compare the String[] elements by reference, so the helper below
        // compares their contents.
        if (!equals(imageThumbs, product.imageThumbs)) {
            return false;
        }
        if (!options.equals(product.options)) {
            return false;
        }
        if (optionsAvailable != null ? !optionsAvailable.equals(product.optionsAvailable) : product.optionsAvailable != null) {
            return false;
        }
        if (priceOptions != null ? !priceOptions.equals(product.priceOptions) : product.priceOptions != null) {
            return false;
        }
        if (!customOptions.equals(product.customOptions)) {
            return false;
        }
        if (additionalAttributes != null ? !additionalAttributes.equals(product.additionalAttributes) : product.additionalAttributes != null) {
            return false;
        }
        if (productFullPath != null ? !productFullPath.equals(product.productFullPath) : product.productFullPath != null) {
            return false;
        }
        if (isVirtual != product.isVirtual) {
            return false;
        }
        return isAct == product.isAct;

    }

    /**
     * Hashes exactly the fields that equals compares, so equal products get equal hash codes. The
     * same fields must be non-null here as in equals.
     */
    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + merchantId.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + subtitle.hashCode();
        result = 31 * result + description.hashCode();
        result = 31 * result + (currencySymbol != null ? currencySymbol.hashCode() : 0);
        result = 31 * result + images.hashCode();
        // deepHashCode hashes array contents, which matches the Arrays.equals comparison in the
        // helper.
        result = 31 * result + Arrays.deepHashCode(imageThumbs.toArray());
        result = 31 * result + options.hashCode();
        result = 31 * result + (optionsAvailable != null ? optionsAvailable.hashCode() : 0);
        result = 31 * result + (priceOptions != null ? priceOptions.hashCode() : 0);
        result = 31 * result + customOptions.hashCode();
        result = 31 * result + (additionalAttributes != null ? additionalAttributes.hashCode() : 0);
        result = 31 * result + (productFullPath != null ? productFullPath.hashCode() : 0);
        result = 31 * result + (isVirtual ? 1 : 0);
        result = 31 * result + (isAct ? 1 : 0);
        return result;
    }

    /**
     * Compares two thumbnail lists by element content. The same reference, including both null, is
     * equal; only one null is unequal; otherwise the sizes and then each array pair must match.
     */
    private static boolean equals(List<String[]> a, List<String[]> a2) {
        if (a == a2) {
            return true;
        }
        if (a == null || a2 == null) {
            return false;
        }

        if (a.size() != a2.size()) {
            return false;
        }

        for (int i = 0; i < a.size(); i++) {
            if (!Arrays.equals(a.get(i), a2.get(i))) {
                return false;
            }
        }
        return true;
    }
}
