/*
 * Contract for loading a merchant's category contents as a paged Listing of MallItem and for
 * observing the current default Category.
 */
package com.calretra.demo.content.category

import androidx.lifecycle.LiveData
import com.calretra.common.datasource.Listing
import com.calretra.demo.content.mall.MallItem
import com.calretra.sdk.model.shop.Category

interface CategoriesRepository {
    fun searchCategories(
        merchantId: String,
        category: Category?,
        networkPageSize: Int
    ): Listing<MallItem>

    fun getDefaultCategory(): LiveData<Category?>
}
