/*
 * Shows a list of payment and delivery options, each row with a title, subtitle, icon, optional
 * arrow and plus sign, and a nested list of option values. The outer adapter diffs PaymentsItem
 * lists through PaymentsItemDiffCallback, inflates one row layout per holder and hands each holder
 * the current AdapterListener. On every bind a holder fills its views from the item and builds a
 * fresh ProductPaymentValuesAdapter for that row's values, registering itself as that adapter's
 * selection listener. Row clicks and value selections both leave through AdapterListener, which
 * falls back to a logging listener so it is never null.
 */
package com.calretra.demo.content.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;
import com.calretra.demo.content.lists.SpanningLinearLayoutManager;
import com.calretra.demo.content.product.item.PaymentsItem;

import net.cachapa.expandablelayout.ExpandableLayout;

import timber.log.Timber;

/**
 * This Adapter will populate the payments list
 * */
public class ProductPaymentsAdapter extends ListAdapter<PaymentsItem, ProductPaymentsAdapter.ViewHolder> {

    private static final String TAG = ProductPaymentsAdapter.class.getName();

    /**
     * Never null: the constructor and setAdapterListener both fall back to DUMMY_ADAPTER_LISTENER.
     */
    private AdapterListener adapterListener;

    public ProductPaymentsAdapter() {
        super(new PaymentsItemDiffCallback());
        // DUMMY_ADAPTER_LISTENER is an instance field initializer, which Java runs right after
        // super(...) returns, so it is already set here even though it is declared lower in the
        // class.
        this.adapterListener = DUMMY_ADAPTER_LISTENER;
    }

    public void setAdapterListener(final AdapterListener adapterListener) {
        // Passing null restores the logging listener. Each holder copies the listener when
        // onCreateViewHolder makes it, so holders created before this call keep the listener they
        // were given.
        this.adapterListener = adapterListener == null
                ? DUMMY_ADAPTER_LISTENER
                : adapterListener;
    }

    @Override
    public ProductPaymentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_option, parent, false);
        return new ViewHolder(v, adapterListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PaymentsItem item = getItem(position);
        // The position is handed on so the nested values adapter is built knowing which outer row
        // it belongs to.
        holder.bind(item, position);
    }

    public interface AdapterListener {
        void onClick(ViewHolder viewHolder, PaymentsItem paymentsItem);
        void onOptionValueSelected(PaymentsItem paymentsItem, int optionValuePosition);
    }

    /**
     * Only logs the calls through Timber; used whenever no real listener has been set.
     */
    private final AdapterListener DUMMY_ADAPTER_LISTENER = new AdapterListener() {
        @Override
        public void onClick(ViewHolder viewHolder, PaymentsItem paymentsItem) {
            Timber.d("onClick: " + viewHolder + ", item: " + paymentsItem.toString());
        }
        @Override
        public void onOptionValueSelected(PaymentsItem paymentsItem, int optionValuePosition) {
            Timber.d("onOptionValueSelected: " + optionValuePosition + ", item: " + paymentsItem.toString());
        }
    };

    /**
     * Also serves as the OptionValueSelectedListener for its row's nested values adapter, so
     * selections made there come back through this holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements ProductPaymentValuesAdapter.OptionValueSelectedListener {

        private final Context context;
        final AdapterListener adapterListener;

        final RelativeLayout container;
        final TextView optionTitle;
        final TextView optionSubtitle;
        final TextView addSign;
        public final ExpandableLayout expandableLayout;
        final RecyclerView optionValueRecyclerView;

        final ImageView optionIcon;
        final ImageView arrowIcon;
        final LinearLayout base;

        /**
         * The item from the latest bind; it is null until bind runs, and onOptionValueSelected
         * ignores selections while it is null.
         */
        private PaymentsItem paymentItem;

        ViewHolder(View v, final AdapterListener adapterListener) {
            super(v);
            this.context = v.getContext();
            this.adapterListener = adapterListener;

            container = v.findViewById(R.id.product_payment_container);
            container.setOnClickListener(view -> {
                // The position is read at click time rather than at bind, since rows can move
                // after binding; NO_POSITION means the holder is being removed or not yet laid
                // out, and the click is dropped.
                final int clickedPosition = getBindingAdapterPosition();
                if (clickedPosition != RecyclerView.NO_POSITION) {
                    // getItem is the outer ListAdapter's method, so the item comes from the list
                    // currently submitted.
                    adapterListener.onClick(ViewHolder.this, (PaymentsItem)getItem(clickedPosition));
                }
            });

            optionTitle = v.findViewById(R.id.product_payment_title);
            optionSubtitle = v.findViewById(R.id.product_payment_subtitle);
            addSign = v.findViewById(R.id.plus_sign_to_add_stuff);
            expandableLayout = (ExpandableLayout) v.findViewById(R.id.product_payment_expandable_layout);
            optionValueRecyclerView = (RecyclerView) v.findViewById(R.id.product_payment_values_list);
            optionIcon = v.findViewById(R.id.product_payment_icon);
            arrowIcon = v.findViewById(R.id.arrow_down);
            base = v.findViewById(R.id.product_payment_base);
        }

        void bind(final PaymentsItem resI, int position) {
            this.paymentItem = resI;
            optionTitle.setText(resI.title);
            optionSubtitle.setText(resI.subtitle);
            arrowIcon.setVisibility(resI.arrowIconVisible ? View.VISIBLE : View.GONE);
            addSign.setVisibility(resI.addIconVisible ? View.VISIBLE : View.GONE);
            setOptionIcon(resI.type);
            setOptionTitleTextColor(resI.state);
            bindAdapter(resI, position);
        }

        private void bindAdapter(PaymentsItem paymentsItem, final int position) {
            // A new adapter and layout manager are made on every bind, so a recycled holder never
            // keeps the values list of the row it showed before.
            final ProductPaymentValuesAdapter adapter = new ProductPaymentValuesAdapter(expandableLayout, this, position);
            optionValueRecyclerView.setLayoutManager(new SpanningLinearLayoutManager(context));
            optionValueRecyclerView.setAdapter(adapter);
            adapter.submitList(paymentsItem.values);
        }

        /**
         * Any state not listed falls back to the main font color, the same as NORMAL.
         */
        private void setOptionTitleTextColor(final PaymentsItem.State state) {
            final int color;
            // State must not be null, because switching on a null enum throws
            // NullPointerException. REQUIRED titles turn red and DISABLED ones grey.
            switch (state) {
                case DISABLED: {
                    color = R.color.dark_grey;
                } break;
                case REQUIRED: {
                    color = R.color.red_gradient_end;
                } break;
                case NORMAL: {
                    color = R.color.font_main;
                } break;
                default:
                    color = R.color.font_main;
            }
            optionTitle.setTextColor(ContextCompat.getColor(context, color));
        }

        private void setOptionIcon(final PaymentsItem.Type type) {
            final int icon;
            // PICKUP and DELIVERY share the delivery icon; as with state, a null type throws
            // NullPointerException here.
            switch (type) {
                case PAYMENT: {
                    icon = R.drawable.ic_product_details_payment;
                } break;
                case PICKUP:
                case DELIVERY:{
                    icon = R.drawable.ic_product_details_delivery;
                } break;
                default:{
                    icon = -1;
                }
            }
            optionIcon.setImageResource(icon);
        }

        @Override
        public void onOptionValueSelected(int parentOptionPosition, int position) {
            // parentOptionPosition is only logged; the listener receives the bound item plus the
            // value's position inside that item's list.
            Timber.d("onOptionValueSelected: " + "[" + parentOptionPosition + "], [" + position + "]");
            if (paymentItem!=null) {
                adapterListener.onOptionValueSelected(paymentItem, position);
            }
        }
    }
}
