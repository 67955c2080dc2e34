/*
 * Lets RecyclerView's DiffUtil treat rows with the same productId as one item, and hands the
 * content check to each item's own areContentsTheSame.
 */
package com.calretra.demo.content.checkout

import androidx.recyclerview.widget.DiffUtil

object ProductSummaryItemDiff : DiffUtil.ItemCallback<ProductSummaryItem>() {

    override fun areItemsTheSame(p0: ProductSummaryItem, p1: ProductSummaryItem): Boolean {
        return p0.productId == p1.productId
    }

    override fun areContentsTheSame(p0: ProductSummaryItem, p1: ProductSummaryItem) =
        p0.areContentsTheSame(p1)
}
