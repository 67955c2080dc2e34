/*
 * Tells ListAdapter that two CheckoutProductItems are the same row when their ids match, and that
 * the row must rebind when equals reports different content; CartCheckoutAdapter uses it to diff
 * submitted lists.
 */
package com.calretra.demo.content.checkout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.calretra.demo.content.checkout.items.CheckoutProductItem;

public class CheckoutProductItemDiffCallback extends DiffUtil.ItemCallback<CheckoutProductItem> {

    @Override
    public boolean areItemsTheSame(@NonNull CheckoutProductItem oldItem, @NonNull CheckoutProductItem newItem) {
        return oldItem.id == newItem.id;
    }

    @Override
    public boolean areContentsTheSame(@NonNull CheckoutProductItem oldItem, @NonNull CheckoutProductItem newItem) {
        return oldItem.equals(newItem);
    }
}
