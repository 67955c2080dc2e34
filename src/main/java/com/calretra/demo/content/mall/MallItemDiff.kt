/*
 * Tells DiffUtil how to match MallItem rows: same row when ids match, same content as decided by
 * the items themselves.
 */
package com.calretra.demo.content.mall

import androidx.recyclerview.widget.DiffUtil

object MallItemDiff : DiffUtil.ItemCallback<MallItem>() {
    override fun areItemsTheSame(oldMallItem: MallItem, newMallItem: MallItem) = oldMallItem.id == newMallItem.id

    override fun areContentsTheSame(oldMallItem: MallItem, newMallItem: MallItem) = oldMallItem.areContentsTheSame(newMallItem)
}
