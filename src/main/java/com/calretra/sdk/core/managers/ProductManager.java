/*
 * Fetches catalogue data (category listings and single products) and runs product searches for the
 * current customer, delivering results to callbacks. Each public method picks a URL from
 * ProductManagerUrlHelper. The catalogue methods hand it to a private helper that performs the GET
 * and parses the body. Search also builds a JSON payload through SearchHelper and POSTs it. The
 * catalogue handlers skip delivery when their callback is null, while the search handler calls its
 * callback directly.
 */
package com.calretra.sdk.core.managers;

import android.content.Context;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.core.interfaces.ProductInterface;
import com.calretra.sdk.core.interfaces.ProductSearchInterface;
import com.calretra.sdk.core.utils.ErrorUtils;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.shop.Category;
import com.calretra.sdk.model.shop.PageNavigationFilter;
import com.calretra.sdk.model.shop.Product;
import com.calretra.sdk.model.shop.ProductSearchData;
import com.calretra.sdk.model.shop.ProductSearchResult;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

import java.io.IOException;

import org.json.JSONObject;

public final class ProductManager extends CoreManager {

    private static final String TAG = ProductManager.class.getSimpleName();
    private final ProductManagerUrlHelper urlHelper;

    public ProductManager(HttpClient httpClient, PartnerSettings partnerSettings, CustomerSettings customerSettings) {
        super(httpClient, partnerSettings, customerSettings);
        urlHelper = new ProductManagerUrlHelper(partnerSettings.getPartnerId(), customerSettings.getEntityId());
    }

    public void getProductsAndCategories(final String merchantId,
                                         final String categoryId,
                                         final PageNavigationFilter categoriesFilter,
                                         final PageNavigationFilter productsFilter,
                                         final ProductInterface productInterface) {
        // A null categoryId selects the merchant-level category URL; any other value targets that
        // category. Both URLs are V2 and carry the two paging filters.
        String url = categoryId != null ? urlHelper.getProductsAndCategoriesV2Url(merchantId, categoryId, categoriesFilter, productsFilter) :
                urlHelper.getProductsAndCategoriesV2Url(merchantId, categoriesFilter, productsFilter);

        httpGetCategoriesAndProducts(url, productInterface);
    }

    private void httpGetCategoriesAndProducts(String url, final ProductInterface productInterface) {
        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (productInterface != null) {
                    if (HttpClient.isStatusCodeOk(httpResponse)) {
                        // The whole body is parsed as one Category. A null result means parsing
                        // failed and is reported through onError with the response.
                        Category respProductAndCategories = Category.jsonToEntity(httpResponse.getResponseJson());
                        if (respProductAndCategories != null) {
                            productInterface.onGetProductsAndCategoriesSuccess(respProductAndCategories);
                        } else {
                            productInterface.onError(ErrorUtils.make(httpResponse));
                        }
                    } else {
                        productInterface.onError(ErrorUtils.make(httpResponse));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (productInterface != null) {
                    productInterface.onError(ErrorUtils.make(e));
                }
            }
        });
    }

    public void getProduct(String merchantId, String categoryId, String productId, final ProductInterface productInterface) {
        // Single products use the V1 category/product path, while category listings use V2.
        String url = urlHelper.getProductInCategoryV1Url(merchantId, categoryId, productId);
        httpGetProduct(url, productInterface);
    }

    private void httpGetProduct(String url, final ProductInterface productInterface) {
        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (productInterface != null) {
                    if (HttpClient.isStatusCodeOk(httpResponse)) {
                        Product product = Product.jsonToEntity(httpResponse.getResponseJson());
                        if (product != null) {
                            productInterface.onGetProductSuccess(product);
                        } else {
                            productInterface.onError(ErrorUtils.make(httpResponse));
                        }
                    } else {
                        productInterface.onError(ErrorUtils.make(httpResponse));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (productInterface != null) {
                    productInterface.onError(ErrorUtils.make(e));
                }
            }
        });
    }

    public void searchProducts(final Context context, ProductSearchData productSearchData,
                               final ProductSearchInterface productSearchInterface) {
        // Paging (page and items per page) travels in the URL query string, and the remaining
        // search criteria travel in the JSON payload.
        String url = urlHelper.getSearchProductsV1Url(productSearchData);
        JSONObject payload = SearchHelper.makeProductSearchPayload(context, productSearchData);

        httpClient.httpPost(url, payload, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (HttpClient.isStatusCodeOk(httpResponse)) {
                    // Whatever jsonToEntity returns is forwarded to the success callback as is; no
                    // null check is made on the parsed result here.
                    ProductSearchResult productSearchResult = ProductSearchResult.jsonToEntity(httpResponse.getResponseJson());
                    productSearchInterface.onSearchProductsSuccess(productSearchResult);
                } else {
                    productSearchInterface.onError(ErrorUtils.make(httpResponse));
                }
            }

            @Override
            public void onFailure(IOException e) {
                // The search callback is invoked without a null check, so callers must supply one.
                productSearchInterface.onError(ErrorUtils.make(e));
            }
        });
    }

    public void getCartProduct(String merchantId, String productKey, final ProductInterface productInterface) {
        // Cart items are fetched through the ordinary product-in-category URL, with the literal
        // category segment "cart" followed by the product key.
        getProduct(merchantId, "cart", productKey, productInterface);
    }


}
