package com.calretra.demo.content.useractivity

import androidx.recyclerview.widget.DiffUtil

object UserActivityItemDiff : DiffUtil.ItemCallback<UserActivityItem>() {

    /**
     * The id decides identity, so an order whose logo arrives later keeps the same row.
     */
    override fun areItemsTheSame(oldItem: UserActivityItem, newItem: UserActivityItem): Boolean =
        oldItem.id == newItem.id

    /**
     * Subclasses define equals, which compares every field.
     */
    override fun areContentsTheSame(oldItem: UserActivityItem, newItem: UserActivityItem): Boolean =
        oldItem == newItem
}
