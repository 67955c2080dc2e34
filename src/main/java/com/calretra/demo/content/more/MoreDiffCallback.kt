/*
 * Diff rules for menu rows: the same itemId means the same row, and contents are compared with the
 * MenuItem implementation's equals.
 */
package com.calretra.demo.content.more

import android.view.MenuItem
import androidx.recyclerview.widget.DiffUtil

class MoreDiffCallback : DiffUtil.ItemCallback<MenuItem>() {
    override fun areItemsTheSame(oldItem: MenuItem, newItem: MenuItem): Boolean {
        return oldItem.itemId == newItem.itemId
    }

    override fun areContentsTheSame(oldItem: MenuItem, newItem: MenuItem): Boolean {
        return oldItem == newItem
    }
}
