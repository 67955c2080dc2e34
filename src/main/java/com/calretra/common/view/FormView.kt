/*
 * Shows a FormAddressAdapter's rows as direct children of a vertical LinearLayout, creating one
 * view per item with no recycling. Assigning adapter unregisters the observer from the old
 * adapter, clears the child views and the holder map, registers the observer on the new adapter
 * and replays its current items as one insert. After that, the observer mirrors insert and remove
 * notifications into child views and into viewHolders, keyed by position. Change and move
 * notifications are only logged, so those rows are neither rebound nor reordered.
 */
package com.calretra.common.view

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.calretra.demo.content.addressbook.FormAddressAdapter

import timber.log.Timber

class FormView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Holders keyed by the adapter position they were bound at.
     */
    private val viewHolders = SparseArray<FormAddressAdapter.ViewHolder>()

    init {
        orientation = VERTICAL
        // Animates child additions and removals as rows come and go.
        layoutTransition = LayoutTransition()
    }

    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            Timber.d("onChanged")
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            Timber.d("onItemRangeInserted($positionStart, $itemCount)")
            // Insert notifications that arrive while no adapter is set are ignored.
            val adapter = adapter ?: return

            // create, bind and add a view for every inserted item
            for (position in positionStart until positionStart + itemCount) {
                val viewType = adapter.getItemViewType(position)
                // The cast throws if the adapter returns any other holder type.
                val viewHolder = adapter.createViewHolder(this@FormView, viewType) as FormAddressAdapter.ViewHolder
                Timber.d("createViewHolder($position) = $viewHolder, item: ${adapter.getItem(position)}")
                adapter.onBindViewHolder(viewHolder, position)
                Timber.d("bindViewHolder($position) = $viewHolder, item: ${adapter.getItem(position)}")
                viewHolders.put(position, viewHolder)
                // Adding at the item's position keeps child order aligned with adapter order. For
                // example, inserting 2 items at 1 places them at child indexes 1 and 2 and shifts
                // the old row 1 to index 3.
                addView(viewHolder.itemView, position)
            }
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            Timber.d("onItemRangeChanged($positionStart, $itemCount)")
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            Timber.d("onItemRangeChanged($positionStart, $itemCount, $payload)")
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            Timber.d("onItemRangeRemoved($positionStart, $itemCount)")

            for (position in positionStart until positionStart + itemCount) {
                viewHolders.remove(position)
            }

            // remove from layout
            this@FormView.removeViews(positionStart, itemCount)
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            Timber.d("onItemRangeMoved($fromPosition, $toPosition, $itemCount)")
        }
    }

    /**
     * The previous adapter's rows are removed, and items already in the assigned adapter get their
     * views at once; later insert notifications add the rest.
     */
    var adapter: FormAddressAdapter? = null
        set(value) {
            // The old adapter must stop notifying this view before its rows are cleared.
            field?.unregisterAdapterDataObserver(adapterDataObserver)
            removeAllViews()
            viewHolders.clear()
            value?.registerAdapterDataObserver(adapterDataObserver)
            // The field is set before the replay because onItemRangeInserted reads adapter and
            // returns early while it is null.
            field = value
            // Replays the existing items as one insert from position 0. An adapter with 0 items
            // adds no views.
            value?.let { adapterDataObserver.onItemRangeInserted(0, it.itemCount) }
        }
}
