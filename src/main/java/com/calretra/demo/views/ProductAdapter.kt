/*
 * Feeds a RecyclerView with the products listed in the buy confirmation dialog, one row each with
 * thumbnail, name, price and quantity. Assigning data replaces the whole list and refreshes every
 * row; each bind loads the image with Picasso and formats the quantity from a string resource.
 */
package com.calretra.demo.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.R
import com.squareup.picasso.Picasso

class ProductAdapter : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {

    var data: List<BuyConfirmationDialogViewModel.Product> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_product, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = data[position]
        with(item) {
            val imageURL = item.imageURL

            // A null or blank URL loads the placeholder drawable itself; otherwise the placeholder
            // shows only until the remote image arrives.
            val requestCreator = if (imageURL.isNullOrBlank().not()) {
                Picasso.get().load(imageURL).placeholder(R.drawable.square_placeholder)
            } else {
                Picasso.get().load(R.drawable.square_placeholder)
            }

            requestCreator.into(viewHolder.thumbnailView)

            viewHolder.titleView.text = name
            viewHolder.priceView.text = price
            viewHolder.quantityView.text = viewHolder
                .quantityView
                .context
                .resources
                .getString(R.string.product_quantity, quantity)
        }
    }

    override fun getItemCount(): Int = data.size

    /**
     * Looks up the row's views once at creation so binding only sets their contents.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.product_title)!!
        val priceView: TextView = view.findViewById(R.id.product_price)!!
        val quantityView: TextView = view.findViewById(R.id.product_quantity)!!
        val thumbnailView: ImageView = view.findViewById(R.id.product_thumb)!!
    }
}
