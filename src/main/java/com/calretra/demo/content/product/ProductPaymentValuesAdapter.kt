/*
 * Shows payment option values as rows inside a collapsible parent and reports a tapped row only
 * after that parent has finished collapsing. Row layouts are looked up from each item's type, and
 * that layout resource ID is used directly as the view type to inflate. A touch on a row sets a
 * one-shot expansion listener on the parent and then starts the collapse. The adapter-wide
 * parentExpandableState remembers the previous state the parent reported, so the listener can tell
 * that the parent went COLLAPSING then COLLAPSED before it calls the listener with the parent
 * option position and the row position.
 */
package com.calretra.demo.content.product

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.R
import com.calretra.demo.utilities.PaymentUtils
import net.cachapa.expandablelayout.ExpandableLayout

class ProductPaymentValuesAdapter(
    private val parentExpandable: ExpandableLayout,
    private val optionValueSelectedListener: OptionValueSelectedListener,
    private val parentOptionPosition: Int
) : ListAdapter<ProductPaymentOption, ProductPaymentValuesAdapter.ViewHolder>(
    ProductPaymentOptionItemDiff
) {

    // Last expansion state reported by the parent expandable
    private var parentExpandableState = -1

    private lateinit var layoutInflater: LayoutInflater

    /**
     * The when covers every enum value, so it needs no else branch; an item of type ADD_ITEM
     * yields the add-item layout ID.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).type) {
            ProductPaymentOptionType.STANDARD -> VIEW_TYPE_STANDARD
            ProductPaymentOptionType.ADD_ITEM -> VIEW_TYPE_ADD_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The inflater is created once and reused for every item
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        // Depending on the viewType, return the corresponding ViewHolder implementation
        val holder = when (viewType) {
            // viewType is itself a layout resource ID, so it is passed straight to inflate.
            VIEW_TYPE_STANDARD -> StandardViewHolder(
                layoutInflater.inflate(viewType, parent, false)
            )
            VIEW_TYPE_ADD_ITEM -> CustomViewHolder(
                layoutInflater.inflate(viewType, parent, false)
            )
            else -> throw IllegalArgumentException("Invalid viewType: $viewType")
        }

        // On touch: collapse the parent and report the selected value once it has collapsed
        holder.itemView.setOnTouchListener { _, event ->
            if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                // Only the finger-up event starts a collapse, and only while the parent is
                // expanded; a tap on an already collapsed parent does nothing.
                if (event.action == MotionEvent.ACTION_UP && parentExpandable.isExpanded) {
                    // Each tap replaces whatever expansion listener the parent had, and the
                    // listener removes itself once the parent reaches COLLAPSED.
                    parentExpandable.setOnExpansionUpdateListener { _, state ->
                        if (state == ExpandableLayout.State.COLLAPSED) {
                            // Reports only when the state just before COLLAPSED was COLLAPSING.
                            // For example, the updates COLLAPSING then COLLAPSED report, but a
                            // first update that is already COLLAPSED, following -1 or EXPANDED,
                            // does not.
                            if (parentExpandableState == ExpandableLayout.State.COLLAPSING) {
                                // The row position is read when the collapse ends, not when the
                                // finger went up.
                                optionValueSelectedListener.onOptionValueSelected(
                                    parentOptionPosition,
                                    holder.bindingAdapterPosition
                                )
                            }
                            parentExpandable.setOnExpansionUpdateListener(null)
                        }
                        // Every update is stored, including COLLAPSED, so the next tap starts from
                        // COLLAPSED rather than from a stale COLLAPSING.
                        parentExpandableState = state
                    }
                    parentExpandable.collapse()
                }
            }
            // Returning true consumes every touch event, so the row gets no standard click or
            // press handling.
            true
        }

        return holder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(getItem(position), position)
    }

    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: ProductPaymentOption, position: Int)
    }

    class StandardViewHolder(rootView: View) : ViewHolder(rootView) {
        val name: TextView = rootView.findViewById(R.id.product_option_value_title)!!

        override fun bind(item: ProductPaymentOption, position: Int) {
            name.text = PaymentUtils.getPaymentMethodSugarName(item.value)
            // A selected row keeps its typeface and adds bold italic. Otherwise the style is
            // rebuilt as NORMAL, which clears bold italic left over on a recycled view.
            if (item.selected) name.setTypeface(name.typeface, Typeface.BOLD_ITALIC)
            else name.setTypeface(Typeface.create(name.typeface, Typeface.NORMAL), Typeface.NORMAL)
        }
    }

    /**
     * Binds exactly like StandardViewHolder and differs only in the layout it is inflated from.
     */
    class CustomViewHolder(rootView: View) : ViewHolder(rootView) {
        val name: TextView = rootView.findViewById(R.id.product_option_value_title)!!

        override fun bind(item: ProductPaymentOption, position: Int) {
            name.text = PaymentUtils.getPaymentMethodSugarName(item.value)
            if (item.selected) name.setTypeface(name.typeface, Typeface.BOLD_ITALIC)
            else name.setTypeface(Typeface.create(name.typeface, Typeface.NORMAL), Typeface.NORMAL)
        }
    }

    /**
     * Rows with an equal value count as the same item and are rebound only when equals reports a
     * difference.
     */
    object ProductPaymentOptionItemDiff : DiffUtil.ItemCallback<ProductPaymentOption>() {
        override fun areItemsTheSame(
            oldItem: ProductPaymentOption,
            newItem: ProductPaymentOption
        ): Boolean {
            return oldItem.value == newItem.value
        }

        override fun areContentsTheSame(
            oldItem: ProductPaymentOption,
            newItem: ProductPaymentOption
        ): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Receives the parentOptionPosition given to the adapter and the adapter position of the
     * tapped row.
     */
    interface OptionValueSelectedListener {
        fun onOptionValueSelected(parentOptionPosition: Int, position: Int)
    }
}
