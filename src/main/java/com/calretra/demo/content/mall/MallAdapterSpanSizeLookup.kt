/*
 * Tells a GridLayoutManager how many spans each mall row takes, based on the adapter's view type
 * at that position. Product, category and loading rows take 1 span. Message, empty, action,
 * header, near-me, radio and store rows take 2, and any other type gets -1.
 */
package com.calretra.demo.content.mall

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MallAdapterSpanSizeLookup(val adapter: RecyclerView.Adapter<*>) :
    GridLayoutManager.SpanSizeLookup() {

    private companion object {
        const val FULL_SPAN_SIZE = 2
        const val HALF_SPAN_SIZE = 1
        const val DEFAULT_SPAN_SIZE = -1
    }

    override fun getSpanSize(position: Int): Int {
        // For MallAdapter, getItemViewType reads the item itself, so this lookup also goes through
        // paging's item access.
        val itemType = adapter.getItemViewType(position)
        return when {
            itemType == VIEW_TYPE_PRODUCT ||
                    itemType == VIEW_TYPE_PRODUCT_WITH_LABEL ||
                    itemType == VIEW_TYPE_PRODUCT_WITH_CART_BUTTONS ||
                    itemType == VIEW_TYPE_CATEGORY ||
                    itemType == VIEW_TYPE_LOADING -> {
                HALF_SPAN_SIZE
            }

            itemType == VIEW_TYPE_MESSAGE ||
            itemType == VIEW_TYPE_EMPTY ||
            itemType == VIEW_TYPE_ACTION_BUTTON ||
            itemType == VIEW_TYPE_HEADER ||
            itemType == VIEW_TYPE_NEAR_ME ||
            itemType == VIEW_TYPE_RADIO ||
            itemType == VIEW_TYPE_STORE -> {
                FULL_SPAN_SIZE
            }

            else -> DEFAULT_SPAN_SIZE
        }
    }
}
