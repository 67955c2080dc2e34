/*
 * Lets a list differ pair old and new form rows by id, then hands the content comparison to each
 * row's own check.
 */
package com.calretra.demo.content.addressbook

import androidx.recyclerview.widget.DiffUtil

object FormItemDiff : DiffUtil.ItemCallback<FormItem>() {

    override fun areItemsTheSame(oldItem: FormItem, newItem: FormItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: FormItem, newItem: FormItem): Boolean {
        return oldItem.areContentsTheSame(newItem)
    }
}
