/*
 * RecyclerView adapter that lists MenuItems as icon-and-title rows; each row hands its item to the
 * click lambda given at construction, and list updates are diffed through MoreDiffCallback.
 */
package com.calretra.demo.content.more

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.R

class MoreAdapter(
    private val clickListener: (item: MenuItem) -> Unit
) : ListAdapter<MenuItem, MoreAdapter.ViewHolder>(MoreDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater.inflate(R.layout.item_more, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, clickListener)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: MenuItem, clickListener: (item: MenuItem) -> Unit) {
            // The non-null assertions throw if the inflated item_more layout lacks either id.
            val menuImage = itemView.findViewById<ImageView>(R.id.item_more_icon)!!
            val menuTitle = itemView.findViewById<TextView>(R.id.item_more_title)!!
            menuImage.setImageDrawable(item.icon)
            menuTitle.text = item.title
            // The listener is set again on every bind, so a recycled row always reports the item
            // it currently shows.
            itemView.setOnClickListener { clickListener(item) }
        }
    }
}
