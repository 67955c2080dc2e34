/*
 * Tells ListAdapter that two rows are the same entry when their ids match. It then leaves the
 * content check to each item's own areContentsTheSame, which is plain equality.
 */
package com.calretra.demo.content.paymentsmethod

import androidx.recyclerview.widget.DiffUtil

object PaymentMethodsItemDiff : DiffUtil.ItemCallback<PaymentMethodItem>() {

    override fun areItemsTheSame(oldItem: PaymentMethodItem, newItem: PaymentMethodItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: PaymentMethodItem, newItem: PaymentMethodItem): Boolean {
        return oldItem.areContentsTheSame(newItem)
    }
}
