/*
 * Empty defaults for product lookups: a subclass overrides only what it needs, and the
 * products-and-categories result arrives as a single Category.
 */
package com.calretra.sdk.core.callbacks;

import com.calretra.sdk.core.interfaces.ProductInterface;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.shop.Category;
import com.calretra.sdk.model.shop.Product;

public abstract class ProductCallback implements ProductInterface {

    @Override
    public void onError(CalretraError error) {
    }

    @Override
    public void onGetProductsAndCategoriesSuccess(Category category) {
    }

    @Override
    public void onGetProductSuccess(Product product) {
    }
}
