/*
 * Counts two option items as the same row only when their runtime class, type and title all match,
 * and uses equals to decide whether the content changed. A null type or title on the old item
 * throws.
 */
package com.calretra.demo.content.product;

import androidx.recyclerview.widget.DiffUtil;

import com.calretra.demo.content.product.item.ProductBaseOptionItem;

public class ProductOptionItemDiffCallback extends DiffUtil.ItemCallback<ProductBaseOptionItem>{

    @Override
    public boolean areItemsTheSame(ProductBaseOptionItem oldItem, ProductBaseOptionItem newItem) {
        return (
            oldItem.getClass().equals(newItem.getClass()) &&
            oldItem.type.equals(newItem.type) &&
            oldItem.title.equals(newItem.title)
        );
    }

    @Override
    public boolean areContentsTheSame(ProductBaseOptionItem oldItem, ProductBaseOptionItem newItem) {
        return oldItem.equals(newItem);
    }
}
