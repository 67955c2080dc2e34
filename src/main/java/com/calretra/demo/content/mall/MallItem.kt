/*
 * Defines the closed set of row kinds a mall list can hold, each exposing a string id and a
 * content check. Every areContentsTheSame implementation compares with ==, so the three singleton
 * rows match only themselves and the data-class rows match on all constructor properties. The
 * singleton rows take fixed ids from the private companion.
 */
package com.calretra.demo.content.mall

sealed class MallItem {

    abstract val id: String

    /**
     * Returns true only when formItem equals this item, so an item of a different subclass always
     * yields false.
     */
    abstract fun areContentsTheSame(formItem: MallItem): Boolean

    /**
     * As an object, equality here is identity, so this is true only when formItem is HeaderItem
     * itself.
     */
    object HeaderItem : MallItem() {
        override val id = DEFAULT_HEADER_ITEM_ID

        override fun areContentsTheSame(formItem: MallItem): Boolean {
            return this == formItem
        }
    }

    object RadioItem : MallItem() {
        override val id = DEFAULT_RADIO_ITEM_ID

        override fun areContentsTheSame(formItem: MallItem): Boolean {
            return this == formItem
        }
    }

    object NearMeItem : MallItem() {
        override val id = DEFAULT_NEAR_ME_ITEM_ID

        override fun areContentsTheSame(formItem: MallItem): Boolean {
            return this == formItem
        }
    }

    /**
     * Data-class equality covers id and all five strings, so a changed distance alone makes
     * areContentsTheSame false.
     */
    data class StoreItem(
        override val id: String,
        val name: String,
        val tagline: String,
        val distance: String,
        val bannerUrl: String,
        val thumbnailUrl: String
    ) : MallItem() {
        override fun areContentsTheSame(formItem: MallItem): Boolean {
            return this == formItem
        }
    }

    /**
     * Two messages built without an id share the same default id and compare equal when message,
     * padding and orientation also match.
     */
    data class MessageItem(
        override val id: String = "",
        val message: String,
        val paddingBottomInDp: Int = 0,
        val orientation: Orientation = Orientation.LEFT
    ) : MallItem() {
        override fun areContentsTheSame(formItem: MallItem): Boolean {
            return this == formItem
        }
    }

    data class ActionButtonItem(
        override val id: String,
        val text: String
    ) : MallItem() {
        override fun areContentsTheSame(formItem: MallItem): Boolean {
            return this == formItem
        }
    }

    data class EmptyItem(
        override val id: String,
        val title: String,
        val text1: String,
        val text2: String
    ) : MallItem() {
        override fun areContentsTheSame(formItem: MallItem): Boolean {
            return this == formItem
        }
    }

    data class CategoryItem(
        override val id: String = "",
        val parentId: String = "",
        val name: String,
        val thumbnailUrl: String
    ) : MallItem() {
        override fun areContentsTheSame(formItem: MallItem): Boolean {
            return this == formItem
        }
    }

    /**
     * Equality also includes type and priceType, so it depends on how those types define equals.
     */
    data class ProductItem(
        override val id: String,
        val name: String,
        val price: String,
        val originalPrice: String,
        val thumbnailUrl: String,
        val merchantId: String,
        val categoryId: String,
        val type: ProductItemType,
        val priceType: ProductItemPriceType,
    ) : MallItem() {
        override fun areContentsTheSame(formItem: MallItem): Boolean {
            return this == formItem
        }
    }

    /**
     * The three ids are distinct, so the singleton rows never share an id with one another.
     */
    private companion object {
        const val DEFAULT_HEADER_ITEM_ID = "-111"
        const val DEFAULT_RADIO_ITEM_ID = "-222"
        const val DEFAULT_NEAR_ME_ITEM_ID = "-333"
    }
}
