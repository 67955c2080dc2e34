package com.calretra.demo.content.alerts

import androidx.recyclerview.widget.DiffUtil

/**
 * Alerts with the same id are the same row; the data class equality tells whether it changed.
 */
object AlertItemDiff : DiffUtil.ItemCallback<Alert>() {
    override fun areItemsTheSame(oldItem: Alert, newItem: Alert): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Alert, newItem: Alert): Boolean = oldItem == newItem
}
