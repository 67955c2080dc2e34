/*
 * Builds a shop category from JSON, with an optional page of child categories and an optional page
 * of products, and writes it back under the same key names. jsonToEntity recurses through
 * jsonArrayToList for nested categories, so one call parses a whole category tree, and it hands
 * product items to DisplayProduct.jsonArrayToList. Each PageResult is built from its nested object
 * and then given its items separately. A failure inside either nested section is logged and drops
 * only that section, while a failure elsewhere makes jsonToEntity return null.
 */
package com.calretra.sdk.model.shop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.EntityInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Category implements EntityInterface, Serializable {

    private static final String TAG = Category.class.getSimpleName();

    private String id;

    private String parentId;

    private String name;

    private String image;

    /**
     * hasCategories and hasProducts come straight from their own JSON flags, independent of
     * whether the categories or products payloads are present.
     */
    private boolean hasCategories;

    private boolean hasProducts;

    private List<String> imageThumbs;

    private PageResult<Category> categoryPageResult;

    private PageResult<DisplayProduct> productPageResult;

    private boolean includeCartButtonOnListing;

    private void setId(String id) {
        this.id = id;
    }

    private void setParentId(String parentId) {
        this.parentId = parentId;
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setImage(String image) {
        this.image = image;
    }

    private void setHasCategories(boolean hasCategories) {
        this.hasCategories = hasCategories;
    }

    private void setHasProducts(boolean hasProducts) {
        this.hasProducts = hasProducts;
    }

    private void setImageThumbs(List<String> imageThumbs) {
        this.imageThumbs = imageThumbs;
    }

    private void setCategoryPageResult(PageResult<Category> categoryPageResult) {
        this.categoryPageResult = categoryPageResult;
    }

    private void setProductPageResult(PageResult<DisplayProduct> productPageResult) {
        this.productPageResult = productPageResult;
    }

    public boolean getIncludeCartButtonOnListing() {
        return includeCartButtonOnListing;
    }

    private void setIncludeCartButtonOnListing(boolean includeCartButtonOnListing) {
        this.includeCartButtonOnListing = includeCartButtonOnListing;
    }

    @Override
    public String toString() {
        return "Category{" +
                "id='" + id + '\'' +
                ", parentId='" + parentId + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", hasCategories=" + hasCategories +
                ", hasProducts=" + hasProducts +
                ", imageThumbs=" + imageThumbs +
                ", categoryPageResult=" + categoryPageResult +
                ", productPageResult=" + productPageResult +
                '}';
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Category that = (Category) obj;

        if (hasCategories != that.hasCategories) return false;
        if (hasProducts != that.hasProducts) return false;
        if (includeCartButtonOnListing != that.includeCartButtonOnListing) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (parentId != null ? !parentId.equals(that.parentId) : that.parentId != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (image != null ? !image.equals(that.image) : that.image != null) return false;
        if (imageThumbs != null ? !imageThumbs.equals(that.imageThumbs) : that.imageThumbs != null)
            return false;
        if (categoryPageResult != null ? !categoryPageResult.equals(that.categoryPageResult) : that.categoryPageResult != null)
            return false;
        return productPageResult != null ? productPageResult.equals(that.productPageResult) : that.productPageResult == null;
    }

    @Override
    public int hashCode() {
        // Combines the same ten fields as equals, multiplying by 31 at each step, so equal
        // categories hash alike.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (parentId != null ? parentId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + (hasCategories ? 1 : 0);
        result = 31 * result + (hasProducts ? 1 : 0);
        result = 31 * result + (imageThumbs != null ? imageThumbs.hashCode() : 0);
        result = 31 * result + (categoryPageResult != null ? categoryPageResult.hashCode() : 0);
        result = 31 * result + (productPageResult != null ? productPageResult.hashCode() : 0);
        result = 31 * result + (includeCartButtonOnListing ? 1 : 0);
        return result;
    }

    @Nullable
    public static Category jsonToEntity(@NonNull JSONObject json) {
        try {
            Category result = new Category();
            result.setId(json.optString(FieldNames.ID));
            result.setParentId(json.optString(FieldNames.PARENT_ID));
            result.setName(json.optString(FieldNames.NAME));
            result.setImage(json.optString(FieldNames.IMAGE));
            result.setHasCategories(json.optBoolean(FieldNames.HAS_CATEGORIES));
            result.setHasProducts(json.optBoolean(FieldNames.HAS_PRODUCTS));

            JSONArray jsonImageThumbs = json.optJSONArray(FieldNames.IMAGE_THUMBS);
            // imageThumbs is always a list here, empty when the key is absent, and entityToJson
            // relies on that when it iterates it.
            List<String> imageThumbs = new ArrayList<>();
            if (jsonImageThumbs != null) {
                for (int i = 0; i < jsonImageThumbs.length(); i++) {
                    imageThumbs.add(jsonImageThumbs.optString(i));
                }
            }
            result.setImageThumbs(imageThumbs);

            // Categories are read as text and tokenised again rather than fetched with
            // optJSONObject. optString returns the nested object's JSON text, and only an object
            // form is used, so an array or scalar here leaves categoryPageResult unset.
            String strCategories = json.optString(FieldNames.CATEGORIES);
            if (strCategories != null && !strCategories.isEmpty()) {
                try {
                    Object nextValue = new JSONTokener(strCategories).nextValue();
                    if (nextValue instanceof JSONObject) {
                        JSONObject categoriesJSONObject = (JSONObject)nextValue;

                        // The PageResult is built from the whole nested object, and its items are
                        // attached afterwards from the items array.
                        PageResult<Category> categoriesPageResult = new PageResult<>(categoriesJSONObject);

                        JSONArray itemsJSON = categoriesJSONObject.optJSONArray("items");

                        // Recursive step: each child goes through this class's jsonToEntity, so
                        // grandchildren are handled the same way. A missing items key passes null,
                        // which jsonArrayToList returns as null, leaving the page with null items.
                        List<Category> categories = jsonArrayToList(itemsJSON);

                        categoriesPageResult.setItems(categories);

                        result.setCategoryPageResult(categoriesPageResult);
                    }
                } catch (Exception e) {
                    RezLog.e(TAG, e.toString());
                }

            }

            JSONObject productsJSON = json.optJSONObject(FieldNames.PRODUCTS);
            if (productsJSON != null) {
                // Declared outside the try so that, if an exception occurs after the PageResult is
                // built, the partly filled page is still stored below. If construction itself
                // fails, null is stored.
                PageResult<DisplayProduct> productPageResult = null;
                try {
                    productPageResult = new PageResult<>(productsJSON);

                    JSONArray itemsJSON = productsJSON.optJSONArray("items");

                    List<DisplayProduct> categories = DisplayProduct.jsonArrayToList(itemsJSON);

                    productPageResult.setItems(categories);

                } catch (Exception e) {
                    RezLog.e(TAG, e.toString());
                }

                result.setProductPageResult(productPageResult);
            }

            result.setIncludeCartButtonOnListing(json.optBoolean(FieldNames.INCLUDE_CART_BUTTON_ON_LISTING, false));

            return result;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Null input returns null rather than an empty list. A non-object element makes getJSONObject
     * throw, which turns the whole result into null, while an element that jsonToEntity can't
     * parse is added as a null entry.
     */
    public static List<Category> jsonArrayToList(JSONArray jsonArray) {
        if (jsonArray == null)
            return null;

        try {
            List<Category> result = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Category category = jsonToEntity(jsonObject);
                result.add(category);
            }
            return result;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    @Override
    @Nullable
    public JSONObject entityToJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(FieldNames.ID, id);
            json.put(FieldNames.PARENT_ID, parentId);
            json.put(FieldNames.NAME, name);
            json.put(FieldNames.IMAGE, image);
            json.put(FieldNames.HAS_CATEGORIES, hasCategories);
            json.put(FieldNames.HAS_PRODUCTS, hasProducts);

            JSONArray imageThumbsJSON = new JSONArray();
            // Needs imageThumbs to be non-null, as jsonToEntity guarantees; otherwise the loop
            // throws and the catch returns null.
            for (String imageThumbStr : imageThumbs) {
                imageThumbsJSON.put(imageThumbStr);
            }
            json.put(FieldNames.IMAGE_THUMBS, imageThumbsJSON);

            if (categoryPageResult != null) {
                // Nested pages are written only when present, so a missing section produces no
                // key. The categories object written here is read back through the
                // text-and-tokenise path in jsonToEntity.
                json.put(FieldNames.CATEGORIES, categoryPageResult.entityToJson());
            }

            if (productPageResult != null) {
                json.put(FieldNames.PRODUCTS, productPageResult.entityToJson());
            }

            json.put(FieldNames.INCLUDE_CART_BUTTON_ON_LISTING, includeCartButtonOnListing);

            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Converts each category with entityToJson. A null list or a null element throws, and the
     * whole result becomes null.
     */
    public static JSONArray entityListToJsonArray(List<Category> entityList) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (Category category : entityList) {
                jsonArray.put(category.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getParentId() {
        return parentId;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getImage() {
        return image;
    }

    public boolean hasCategories() {
        return hasCategories;
    }

    public boolean hasProducts() {
        return hasProducts;
    }

    @Nullable
    public List<String> getImageThumbs() {
        return imageThumbs;
    }

    @Nullable
    public PageResult<Category> getCategoryPageResult() {
        return categoryPageResult;
    }

    @Nullable
    public PageResult<DisplayProduct> getProductPageResult() {
        return productPageResult;
    }

    /**
     * Key names shared by jsonToEntity and entityToJson, so changing one changes both the parsed
     * and the written form.
     */
    static final class FieldNames {
        static final String ID = "id";
        static final String PARENT_ID = "parent_id";
        static final String NAME = "name";
        static final String IMAGE = "image";
        static final String HAS_CATEGORIES = "has_categories";
        static final String HAS_PRODUCTS = "has_products";
        static final String IMAGE_THUMBS = "image_thumbs";
        static final String CATEGORIES = "categories";
        static final String PRODUCTS = "products";
        static final String INCLUDE_CART_BUTTON_ON_LISTING = "include_cart_button_on_listing";
    }
}
