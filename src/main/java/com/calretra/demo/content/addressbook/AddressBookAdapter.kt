/*
 * Displays the address book as a RecyclerView list of addresses plus an add-address entry, letting
 * ListAdapter diff updates through AddressBookItemDiff. Each item kind maps to a layout resource
 * id that also serves as its view type. Every holder gets one click listener, which looks up its
 * current item and calls the matching Listener method.
 */
package com.calretra.demo.content.addressbook

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.R

/**
 * Layout ids double as view types, so onCreateViewHolder inflates straight from viewType.
 */
val VIEW_TYPE_ADDRESS = R.layout.item_address
val VIEW_TYPE_ADD_ADDRESS = R.layout.item_address_add

class AddressBookAdapter :
    ListAdapter<AddressBookItem, AddressBookAdapter.ViewHolder>(AddressBookItemDiff) {

    private lateinit var layoutInflater: LayoutInflater

    var listener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Created once from the first parent's context and then reused for every later holder.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        val holder = when (viewType) {
            VIEW_TYPE_ADD_ADDRESS -> AddAddressViewHolder(
                layoutInflater.inflate(
                    viewType,
                    parent,
                    false
                )
            )
            VIEW_TYPE_ADDRESS -> AddressViewHolder(
                layoutInflater.inflate(
                    viewType,
                    parent,
                    false
                )
            )
            else -> throw IllegalArgumentException("Invalid viewType: $viewType")
        }

        holder.itemView.setOnClickListener {
            // The position is read at click time so it stays correct after moves. A negative value
            // means the holder has no position, for example while it is being removed, and such
            // taps are ignored.
            if (holder.adapterPosition >= 0) {
                val item = getItem(holder.adapterPosition)
                when (item) {
                    AddressBookItem.AddAddressItem -> {
                        listener?.onAddAddressClick()
                    }

                    is AddressBookItem.AddressItem -> {
                        // Only the address id is passed on, so the listener must resolve the full
                        // address itself.
                        listener?.onAddressClick(item.id)
                    }
                }
            }
        }

        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, position)
    }

    override fun getItemViewType(position: Int): Int {
        // Must stay in step with the when in onCreateViewHolder; an unmatched view type throws
        // there.
        return when (getItem(position)) {
            AddressBookItem.AddAddressItem -> VIEW_TYPE_ADD_ADDRESS
            is AddressBookItem.AddressItem -> VIEW_TYPE_ADDRESS
        }
    }

    // Views

    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        protected val context: Context = itemView.context

        abstract fun bind(item: AddressBookItem, position: Int)

    }

    class AddAddressViewHolder(rootView: View) : ViewHolder(rootView) {

        /**
         * The add entry's layout is static and has nothing to bind.
         */
        override fun bind(item: AddressBookItem, position: Int) {
        }

    }

    class AddressViewHolder(rootView: View) : ViewHolder(rootView) {

        /**
         * Looked up once per holder; this throws if the layout lacks the id.
         */
        val name: TextView = rootView.findViewById<TextView>(R.id.item_address_name)!!

        override fun bind(item: AddressBookItem, position: Int) {
            if (item is AddressBookItem.AddressItem) {
                name.text = item.title
            }
        }

    }

    interface Listener {
        fun onAddAddressClick()
        fun onAddressClick(id: String)
    }
}
