/*
 * Lets DiffUtil treat payments items of equal type as the same row, and redraw that row when
 * equals reports a change.
 */
package com.calretra.demo.content.product;

import androidx.recyclerview.widget.DiffUtil;

import com.calretra.demo.content.product.item.PaymentsItem;

public class PaymentsItemDiffCallback extends DiffUtil.ItemCallback<PaymentsItem> {

    @Override
    public boolean areItemsTheSame(PaymentsItem oldItem, PaymentsItem newItem) {
        return oldItem.type.equals(newItem.type);
    }

    @Override
    public boolean areContentsTheSame(PaymentsItem oldItem, PaymentsItem newItem) {
        return oldItem.equals(newItem);
    }
}
