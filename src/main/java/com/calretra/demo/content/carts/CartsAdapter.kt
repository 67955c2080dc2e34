/*
 * Shows cart items in a RecyclerView, and ListAdapter diffs each submitted list through
 * CartItemDiff. Every row is inflated from one layout. Each row is bound to its item's merchant
 * name, product count and logo, and to its price only in the Loaded state. Taps on a row pass the
 * item at its current position to the optional listener.
 */
package com.calretra.demo.content.carts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.R
import com.squareup.picasso.Picasso

/**
 * Shows cart items and passes clicks on them to its listener.
 */
class CartsAdapter : ListAdapter<CartItem, CartsAdapter.CartViewHolder>(CartItemDiff) {

    /**
     * Created once from the first parent's context and reused for every later row.
     */
    private lateinit var layoutInflater: LayoutInflater

    var listener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        // The view type is the layout resource id, so it can be inflated directly.
        val view = layoutInflater.inflate(viewType, parent, false)

        return CartViewHolder(view).apply {
            itemView.setOnClickListener {
                // A holder that is no longer tied to a position reports a negative position, so
                // taps on it are ignored.
                if (adapterPosition >= 0) {
                    val item = getItem(adapterPosition)
                    listener?.onCartClick(item)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int =
        R.layout.item_cart_merchant

    override fun onBindViewHolder(viewHolder: CartViewHolder, position: Int) {
        val item = getItem(position)
        viewHolder.bind(item, position)
    }

    open class CartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        protected val context: Context = itemView.context

        /**
         * The !! makes construction fail at once if the layout lacks any of these views.
         */
        private val name: TextView = itemView.findViewById<TextView>(R.id.item_cart_merchant_name)!!
        private val merchantThumbnail: ImageView = itemView.findViewById<ImageView>(R.id.item_cart_merchant_thumb)!!
        private val cartPrice: TextView = itemView.findViewById<TextView>(R.id.item_cart_merchant_price)!!
        private val numberOfProducts: TextView = itemView.findViewById<TextView>(R.id.item_cart_merchant_basket_counter)!!

        /**
         * Bind when adding it to the list
         */
        fun bind(item: CartItem, position: Int) {
            name.text = item.merchantName
            numberOfProducts.text = item.numberOfProducts.toString()

            /**
             * Load merchant logo
             */
            Picasso.get().load(item.merchantLogoUrl).into(merchantThumbnail)

            /**
             * If loaded also set the price
             */
            if (item is CartItem.Loaded) {
                cartPrice.text = item.cartPrice
            } else {
                // Holders are reused, so the price is cleared here so that a previous row's price
                // does not show.
                cartPrice.text = ""
            }
        }
    }

    interface Listener {
        fun onCartClick(item: CartItem)
    }
}
