/*
 * Tells DiffUtil that two rows are the same item when their ids match, and leaves content
 * comparison to each row's own check.
 */
package com.calretra.demo.content.addressbook

import androidx.recyclerview.widget.DiffUtil

object AddressBookItemDiff : DiffUtil.ItemCallback<AddressBookItem>() {
    override fun areItemsTheSame(oldItem: AddressBookItem, newItem: AddressBookItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: AddressBookItem, newItem: AddressBookItem): Boolean {
        return oldItem.areContentsTheSame(newItem)
    }
}
