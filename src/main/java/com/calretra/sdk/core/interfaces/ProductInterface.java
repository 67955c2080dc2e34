/*
 * Callbacks for catalogue browsing: products and categories arrive wrapped in one Category, and a
 * single product arrives as a Product.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.shop.Category;
import com.calretra.sdk.model.shop.Product;

public interface ProductInterface extends ErrorInterface {
    void onGetProductsAndCategoriesSuccess(Category category);
    void onGetProductSuccess(Product product);
}
