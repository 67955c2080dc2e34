/*
 * Renders payment method rows in a RecyclerView, and ListAdapter diffs each submitted list with
 * PaymentMethodsItemDiff. getItemViewType maps each item to a layout resource id,
 * onCreateViewHolder uses that id to pick the holder, and onBindViewHolder fills it. Clicks are
 * wired once per holder at creation. They are routed to the optional Listener by the item
 * currently at the holder's position.
 */
package com.calretra.demo.content.paymentsmethod

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.R
import com.calretra.base.databinding.ItemPaymentCardBinding
import com.calretra.demo.utilities.CardBrand

/**
 * Layout resource ids double as view type codes, so the add layout can be inflated directly from
 * the viewType value.
 */
private val VIEW_TYPE_ADD_PAYMENT_METHOD = R.layout.item_payment_card_add
private val VIEW_TYPE_PAYMENT_METHOD = R.layout.item_payment_card

class PaymentMethodsAdapter : ListAdapter<PaymentMethodItem, PaymentMethodsAdapter.ViewHolder>(
    PaymentMethodsItemDiff
) {

    private var layoutInflater: LayoutInflater? = null
    var listener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The inflater is created from the first parent's context and cached for all later
        // holders.
        val inflater = layoutInflater ?: LayoutInflater.from(parent.context).also { layoutInflater = it }
        val holder: ViewHolder = when (viewType) {
            VIEW_TYPE_PAYMENT_METHOD -> {
                val binding = ItemPaymentCardBinding.inflate(inflater, parent, false)
                PaymentMethodViewHolder(binding)
            }
            VIEW_TYPE_ADD_PAYMENT_METHOD -> {
                val rootView = inflater.inflate(viewType, parent, false)
                AddPaymentMethodViewHolder(rootView)
            }
            else -> {
                throw IllegalArgumentException("Invalid viewType: $viewType")
            }
        }
        holder.itemView.setOnClickListener {
            // adapterPosition is negative (NO_POSITION) while the holder is not tied to a
            // position, for example during removal, and such clicks are dropped.
            if (holder.adapterPosition >= 0) {
                // The item is looked up when the click happens, not at creation, so a reused
                // holder reacts to whatever item it currently shows.
                val item: PaymentMethodItem = getItem(holder.adapterPosition)
                when (item) {
                    PaymentMethodItem.AddPaymentCardItem -> {
                        listener?.onAddPaymentMethodClick()
                    }
                    is PaymentMethodItem.PaymentMethodCardItem -> {
                        listener?.onPaymentMethodClick(item.id)
                    }
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(getItem(position), position)
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            PaymentMethodItem.AddPaymentCardItem -> VIEW_TYPE_ADD_PAYMENT_METHOD
            is PaymentMethodItem.PaymentMethodCardItem -> VIEW_TYPE_PAYMENT_METHOD
        }
    }

    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        protected val context: Context = itemView.context

        abstract fun bind(item: PaymentMethodItem, position: Int)
    }

    class AddPaymentMethodViewHolder(rootView: View) : ViewHolder(rootView) {

        /**
         * The add row shows only static layout content, so nothing is bound.
         */
        override fun bind(item: PaymentMethodItem, position: Int) {}
    }

    class PaymentMethodViewHolder(private val binding: ItemPaymentCardBinding) : ViewHolder(binding.root) {

        override fun bind(item: PaymentMethodItem, position: Int) {
            if (item is PaymentMethodItem.PaymentMethodCardItem) {
                binding.item = item
                val cardBrandDrawableId = CardBrand.getCardBrandDrawableId(item.cardBrand)
                // A result of -1 means the brand has no drawable, and in that case the icon is
                // left untouched.
                if (cardBrandDrawableId != -1) {
                    binding.cardBrandIcon.setImageResource(cardBrandDrawableId)
                }
            }
        }
    }

    interface Listener {
        fun onPaymentMethodClick(id: String)
        fun onAddPaymentMethodClick()
    }
}
