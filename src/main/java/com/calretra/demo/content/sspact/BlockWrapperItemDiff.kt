package com.calretra.demo.content.sspact

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same block when their page building blocks have the same id; the data class equality,
 * which includes the answer shown, tells whether the row changed.
 */
object BlockWrapperItemDiff : DiffUtil.ItemCallback<BlockWrapper>() {
    override fun areItemsTheSame(oldItem: BlockWrapper, newItem: BlockWrapper): Boolean =
        oldItem.pageBuildingBlock.id == newItem.pageBuildingBlock.id

    override fun areContentsTheSame(oldItem: BlockWrapper, newItem: BlockWrapper): Boolean = oldItem == newItem
}
