/*
 * Shows checkout product rows in a RecyclerView through a ListAdapter that is given
 * ProductSummaryItemDiff to compare submitted lists. onCreateViewHolder inflates an
 * ItemSummaryBinding for each row, and onBindViewHolder passes the item at that position to the
 * holder's bind. Only Loaded items fill the binding and hide the price, options and quantity views
 * whose strings are empty; other states reset the row. A tap on a row's asset view goes to the
 * externally set listener with that item's first order asset.
 */
package com.calretra.demo.content.checkout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.databinding.ItemSummaryBinding
import com.calretra.sdk.model.history.OrderAsset

class TransactionProcessingProductAdapter :
    ListAdapter<ProductSummaryItem, TransactionProcessingProductAdapter.ProductSummaryViewHolder>(ProductSummaryItemDiff
    ) {

    /**
     * Created from the parent's context on the first onCreateViewHolder call and reused for every
     * later row.
     */
    private lateinit var layoutInflater: LayoutInflater
    var listener: Listener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProductSummaryViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = ItemSummaryBinding.inflate(layoutInflater, parent, false)
        return ProductSummaryViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ProductSummaryViewHolder, position: Int) {
        val item = getItem(position)
        viewHolder.bind(item)
    }

    inner class ProductSummaryViewHolder(private val binding: ItemSummaryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ProductSummaryItem) {
            // Loading and Error items clear the row's earlier data and click handler.
            if (item is ProductSummaryItem.Loaded) {
                binding.item = item
                with(binding) {
                    itemSummaryPrice.visibility = if (item.price.isEmpty()) View.GONE else View.VISIBLE
                    itemSummaryCustomOptions.visibility =
                        if (item.customOptions.isEmpty()) View.GONE else View.VISIBLE
                    itemProductQuantity.visibility =
                        if (item.quantity.isEmpty()) View.GONE else View.VISIBLE
                    // The handler is set again on every bind because a recycled holder still has
                    // the previous row's listener.
                    itemProductViewAsset.setOnClickListener {
                        // adapterPosition is RecyclerView.NO_POSITION (-1) while the holder is
                        // being removed or not yet laid out, so such taps are dropped.
                        if (adapterPosition >= 0)
                            listener?.onAssetClick(item.orderAssets[0])
                    }
                }
            } else {
                binding.item = null
                binding.itemProductViewAsset.setOnClickListener(null)
            }
        }
    }

    interface Listener {
        fun onAssetClick(orderAsset: OrderAsset)
    }
}
