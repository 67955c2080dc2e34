/*
 * Holds one page of product search results: the page number, the total count of matches and the
 * DisplayProduct entries on that page. Instances come only from jsonToEntity, since the
 * constructor and setters are private; entityToJson writes the same three keys back. Each
 * conversion method logs failures through RezLog and returns null instead of throwing.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductSearchResult {

    private static final String TAG = ProductSearchResult.class.getSimpleName();

    private int page;
    private int total;
    private List<DisplayProduct> displayProducts;

    /**
     * Private, so callers can obtain results only by parsing JSON.
     */
    private ProductSearchResult() {
    }

    static class FieldNames {
        static final String PAGE = "page";
        static final String TOTAL = "total";
        static final String PRODUCTS = "products";
    }

    /**
     * optInt gives 0 for a missing or non-numeric page or total. For example, {"products": []}
     * yields page 0 and total 0. The products array is passed as null when that key is missing.
     */
    public static ProductSearchResult jsonToEntity(JSONObject jsonObject) {
        try {
            ProductSearchResult productSearchResult = new ProductSearchResult();
            productSearchResult.setPage(jsonObject.optInt(ProductSearchResult.FieldNames.PAGE));
            productSearchResult.setTotal(jsonObject.optInt(ProductSearchResult.FieldNames.TOTAL));
            productSearchResult.setDisplayProducts(DisplayProduct.jsonArrayToList(jsonObject.optJSONArray(ProductSearchResult.FieldNames.PRODUCTS)));
            return productSearchResult;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ProductSearchResult.FieldNames.PAGE, this.getPage());
            jsonObject.put(ProductSearchResult.FieldNames.TOTAL, this.getTotal());
            jsonObject.put(ProductSearchResult.FieldNames.PRODUCTS, DisplayProduct.entityListToJsonArray(this.getDisplayProducts()));
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * An element that is not a JSON object makes getJSONObject throw, so the whole list becomes
     * null. An object that fails to parse instead adds a null entry.
     */
    public static List<ProductSearchResult> jsonArrayToList(JSONArray jsonArray) {
        try {
            final List<ProductSearchResult> results = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                results.add(jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return results;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }


    /**
     * A null list makes the loop throw, so the method returns null.
     */
    static public JSONArray entityListToJsonArray(List<ProductSearchResult> entityList) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (ProductSearchResult target : entityList) {
                jsonArray.put(target.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Get the page result
     *
     * @return page of results
     */
    public int getPage() {
        return page;
    }

    /**
     * Get the total number of products
     *
     * @return total number of products matching the search parameters
     */
    public int getTotal() {
        return total;
    }

    /**
     * Get the display products
     *
     * @return total products per page
     */
    public List<DisplayProduct> getDisplayProducts() {
        return displayProducts;
    }

    private void setPage(int page) {
        this.page = page;
    }

    private void setDisplayProducts(List<DisplayProduct> displayProducts) {
        this.displayProducts = displayProducts;
    }

    private void setTotal(int total) {
        this.total = total;
    }

}
