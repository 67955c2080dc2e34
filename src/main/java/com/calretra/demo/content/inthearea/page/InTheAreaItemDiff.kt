/*
 * Lets DiffUtil match rows by id and treat them as unchanged only when every field, distance
 * included, is equal.
 */
package com.calretra.demo.content.inthearea.page

import androidx.recyclerview.widget.DiffUtil

object InTheAreaItemDiff: DiffUtil.ItemCallback<InTheAreaItem>() {
    override fun areItemsTheSame(oldItem: InTheAreaItem, newItem: InTheAreaItem): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: InTheAreaItem, newItem: InTheAreaItem): Boolean =
        oldItem.areContentsTheSame(newItem)
}
