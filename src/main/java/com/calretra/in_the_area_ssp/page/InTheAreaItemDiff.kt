/*
 * DiffUtil matches items by id alone and leaves content comparison to
 * InTheAreaItem.areContentsTheSame, so an item with an unchanged id but new content is reported as
 * changed.
 */
package com.calretra.in_the_area_ssp.page

import androidx.recyclerview.widget.DiffUtil

import com.calretra.demo.content.inthearea.InTheAreaItem

object InTheAreaItemDiff : DiffUtil.ItemCallback<InTheAreaItem>() {
    override fun areItemsTheSame(p0: InTheAreaItem, p1: InTheAreaItem): Boolean {
        return p0.id == p1.id
    }

    override fun areContentsTheSame(p0: InTheAreaItem, p1: InTheAreaItem): Boolean {
        return p0.areContentsTheSame(p1)
    }
}
