/*
 * Shows checkout product items as cart rows in a RecyclerView and reports quantity and delete taps
 * to a listener. As a ListAdapter it diffs submitted lists with CheckoutProductItemDiffCallback.
 * Each ViewHolder caches its row views, binds the text and a Picasso-loaded thumbnail, and dims
 * rows whose options are unavailable. Until setAdapterListener is called, taps go to a default
 * listener that only logs them.
 */
package com.calretra.demo.content.checkout;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;
import com.calretra.demo.content.checkout.items.CheckoutProductItem;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

class CartCheckoutAdapter extends ListAdapter<CheckoutProductItem, CartCheckoutAdapter.ViewHolder> {

    /**
     * The default listener, so that taps before setAdapterListener reach a real object and are
     * only logged.
     */
    private final AdapterListener DUMMY_ADAPTER_LISTENER = new AdapterListener() {
        @SuppressWarnings("unused")
        @Override
        public void onProductQuantityClick(CartCheckoutAdapter.ViewHolder viewHolder, CheckoutProductItem item) {
            Timber.d("onProductQuantityClick: " + viewHolder + ", item: " + item);
        }
        @SuppressWarnings("unused")
        @Override
        public void onCartDeleteClick(CartCheckoutAdapter.ViewHolder viewHolder, CheckoutProductItem item) {
            Timber.d("onCartDeleteClick: " + viewHolder + ", item: " + item);
        }
    };

    private AdapterListener adapterListener = DUMMY_ADAPTER_LISTENER;

    CartCheckoutAdapter() {
        // Rows count as the same item when their ids match, and they rebind when equals finds
        // different content.
        super(new CheckoutProductItemDiffCallback());
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cart_checkout_product, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        viewHolder.bind(getItem(position));
    }

    /**
     * An inner, non-static class so that it can call the adapter's getItem and read its current
     * listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView productTitle;
        final TextView productPrice;
        final TextView productQuantity;
        final TextView productOptions;
        final ImageView productThumbnail;
        final ImageView productDelete;
        final LinearLayout container;
        final RelativeLayout quantityContainer;

        ViewHolder(@NonNull final View v) {
            super(v);
            productTitle = v.findViewById(R.id.item_cart_checkout_product_title);
            productPrice = v.findViewById(R.id.item_cart_checkout_product_price);
            productQuantity = v.findViewById(R.id.product_quantity);
            productOptions = v.findViewById(R.id.item_cart_checkout_product_options);
            productThumbnail = v.findViewById(R.id.item_cart_checkout_product_thumb);
            productDelete = v.findViewById(R.id.item_cart_delete);
            container = v.findViewById(R.id.item_cart_checkout_product_container);
            quantityContainer = v.findViewById(R.id.item_cart_checkout_product_quantity_container);
            // One listener serves both clickable views; onClick tells them apart by view id.
            quantityContainer.setOnClickListener(this);
            productDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 (NO_POSITION) while the holder is removed or waiting
            // for layout, and such taps are ignored.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition >= 0) {
                final CheckoutProductItem checkoutProductItem = getItem(adapterPosition);
                final int id = v.getId();
                if (id == R.id.item_cart_checkout_product_quantity_container) {
                    // adapterListener is read at click time, so a listener set after binding still
                    // gets the tap.
                    adapterListener.onProductQuantityClick(this, checkoutProductItem);
                } else if (id == R.id.item_cart_delete) {
                    adapterListener.onCartDeleteClick(this, checkoutProductItem);
                }
            }
        }

        void bind(final CheckoutProductItem item) {
            productTitle.setText(item.title);
            Resources resources = productTitle.getResources();
            productPrice.setText(item.price);
            // The quantity goes into the product_quantity format string as its argument.
            productQuantity.setText(resources.getString(R.string.product_quantity, item.quantity));
            productOptions.setText(item.productOptionsText);

            // A null or empty image loads the placeholder drawable directly; otherwise the
            // placeholder shows while the URL loads.
            if (TextUtils.isEmpty(item.image)) {
                Picasso.get()
                        .load(R.drawable.square_placeholder)
                        .into(productThumbnail);
            } else {
                Picasso.get()
                        .load(item.image)
                        .placeholder(R.drawable.square_placeholder)
                        .into(productThumbnail);
            }

            // Set on every bind because holders are recycled; without the 1.0 branch a reused row
            // would stay at 0.5 alpha.
            container.setAlpha(!item.areProductOptionsAvailable ? 0.5f : 1.0f);
        }
    }

    public interface AdapterListener {
        void onProductQuantityClick(CartCheckoutAdapter.ViewHolder viewHolder, CheckoutProductItem item);
        void onCartDeleteClick(CartCheckoutAdapter.ViewHolder viewHolder, CheckoutProductItem item);
    }
}
