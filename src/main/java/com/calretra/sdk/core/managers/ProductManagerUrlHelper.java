/*
 * Builds catalogue and search URLs. Product lookups extend the V1 merchant builder from
 * CoreUrlHelper with category and product segments. Category listings extend the V2 merchant
 * builder and add paging parameters from two filters, one for categories and one for products.
 * Search URLs are built from an empty builder, with the partner and entity IDs in the path and
 * paging in the query.
 */
package com.calretra.sdk.core.managers;

import android.net.Uri;

import com.calretra.sdk.api.ApiVersion;
import com.calretra.sdk.model.shop.PageNavigationFilter;
import com.calretra.sdk.model.shop.ProductSearchData;

public class ProductManagerUrlHelper extends CoreUrlHelper {

    private static final String CATEGORY = "category";
    private static final String PRODUCT = "product";

    /**
     * Creates new instance of {@link ProductManagerUrlHelper}
     *
     * @param partnerId  partner ID
     * @param customerId customer entity ID
     */
    ProductManagerUrlHelper(String partnerId, String customerId) {
        super(partnerId, customerId);
    }

    public String getProductInCategoryV1Url(String merchantId, String categoryId, String productId) {
        return prepareProductUriBuilder(merchantId, categoryId, productId)
                .build().toString();
    }

    public String getProductsAndCategoriesV2Url(String merchantId, String categoryId, PageNavigationFilter categoriesFilter, PageNavigationFilter productsFilter) {
        Uri.Builder builder = prepareCategoriesV2UriBuilder(merchantId, categoryId);
        // The "category_" and "product_" prefixes keep the two filters' parameters apart in one
        // query string, so category paging and product paging can differ.
        appendPageNavigationFilter(builder, categoriesFilter, "category_");
        appendPageNavigationFilter(builder, productsFilter, "product_");
        return builder.build().toString();
    }

    public String getProductsAndCategoriesV2Url(String merchantId, PageNavigationFilter categoriesFilter, PageNavigationFilter productsFilter) {
        Uri.Builder builder = prepareCategoriesV2UriBuilder(merchantId);
        appendPageNavigationFilter(builder, categoriesFilter, "category_");
        appendPageNavigationFilter(builder, productsFilter, "product_");
        return builder.build().toString();
    }

    /**
     * This starts from a bare Uri.Builder rather than the shared base, giving a relative path: the
     * V1 version segment, then search/products, then the partner ID and entity ID. For example,
     * page 2 with 20 items per page adds ?page=2&limit=20.
     */
    String getSearchProductsV1Url(ProductSearchData productSearchData) {
        return new Uri.Builder()
                .path(ApiVersion.V1.version)
                .appendPath("search")
                .appendPath("products")
                .appendPath(partnerId)
                .appendPath(entityId)
                .appendQueryParameter("page", String.valueOf(productSearchData.getPage()))
                .appendQueryParameter("limit", String.valueOf(productSearchData.getItemsPerPage()))
                .build().toString();
    }

    /**
     * These V1 category builders are reached only through prepareProductUriBuilder, which is used
     * for single-product URLs.
     */
    private Uri.Builder prepareCategoriesUriBuilder(String merchantId) {
        return prepareMerchantV1UriBuilder(merchantId)
                .appendPath(CATEGORY);
    }

    private Uri.Builder prepareCategoriesUriBuilder(String merchantId, String categoryId) {
        return prepareCategoriesUriBuilder(merchantId)
                .appendPath(categoryId);
    }

    private Uri.Builder prepareCategoriesV2UriBuilder(String merchantId) {
        return prepareMerchantV2UriBuilder(merchantId)
                .appendPath(CATEGORY);
    }

    private Uri.Builder prepareCategoriesV2UriBuilder(String merchantId, String categoryId) {
        return prepareCategoriesV2UriBuilder(merchantId)
                .appendPath(categoryId);
    }

    /**
     * Produces the V1 merchant path followed by category/{categoryId}/product/{productId}.
     */
    private Uri.Builder prepareProductUriBuilder(String merchantId, String categoryId, String productId) {
        return prepareCategoriesUriBuilder(merchantId, categoryId)
                .appendPath(PRODUCT)
                .appendPath(productId);
    }

}
