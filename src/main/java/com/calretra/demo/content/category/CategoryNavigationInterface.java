/*
 * Navigation callbacks for leaving a given Category or opening the merchant's main category.
 */
package com.calretra.demo.content.category;

import com.calretra.sdk.model.shop.Category;

public interface CategoryNavigationInterface {
    void goToPreviousCategory(Category currentCategory);
    void goToMerchantMainCategory(boolean pushAnimation);
}
