/*
 * Binds price summary values to the checkout section of a layout, looking up the text fields once
 * in the constructor. Each breakdown value goes through preparePriceBreakdownField, which hides
 * the value's parent row when the text is empty. The SummaryItem overload fills the rows and hides
 * the whole section when isAct is true. The PriceProductSummary overload shows the section and the
 * given container only if at least one breakdown row is visible.
 */
package com.calretra.demo.views;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretra.base.R;
import com.calretra.config.RemoteConfigHelper;
import com.calretra.demo.content.checkout.PriceProductSummary;
import com.calretra.demo.content.product.item.SummaryItem;

public class ProductCheckoutView {

    private final LinearLayout rootView;
    private final TextView taxTv;
    private final TextView shippingTv;
    private final TextView discountTv;
    private final TextView totalTv;
    private final TextView subtotalTv;
    private final TextView optionVariantTv;

    public ProductCheckoutView(View view) {
        rootView = view.findViewById(R.id.product_checkout);

        subtotalTv = rootView.findViewById(R.id.product_checkout_subtotal_amount);
        taxTv = rootView.findViewById(R.id.product_checkout_tax_amount);
        shippingTv = rootView.findViewById(R.id.product_checkout_shipping_amount);
        discountTv = rootView.findViewById(R.id.product_checkout_discount_amount);
        totalTv = rootView.findViewById(R.id.product_checkout_total_amount);
        optionVariantTv = rootView.findViewById(R.id.product_checkout_option_variant_amount);
        // With this remote config flag on, the subtotal label switches to the optional wording.
        if (RemoteConfigHelper.INSTANCE.is("price_subtotal_includes_tax")) {
            TextView subtotalLabel = rootView.findViewById(R.id.product_checkout_subtotal);
            subtotalLabel.setText(R.string.product_checkout_subtotal_optional);
        }
    }

    public void updateProductSummary(SummaryItem summaryItem) {

        // The total is set without an emptiness check and plays no part in the visibility
        // decision.
        totalTv.setText(summaryItem.getTotal());

        preparePriceBreakdownField(optionVariantTv, summaryItem.getOptionVariant());
        preparePriceBreakdownField(subtotalTv, summaryItem.getSubtotal());
        preparePriceBreakdownField(discountTv, summaryItem.getDiscount());
        preparePriceBreakdownField(shippingTv, summaryItem.getShipping());
        preparePriceBreakdownField(taxTv, summaryItem.getTax());

        setVisibility(!summaryItem.isAct());
    }

    public void updateProductSummary(PriceProductSummary summaryItem, LinearLayout rowCheckoutContainer) {
        totalTv.setText(summaryItem.getTotal());

        boolean isVisible = false;

        // Compound |= always calls the method, so all five rows are updated even after one is
        // found visible; a short-circuit || would leave later rows stale.
        isVisible |= preparePriceBreakdownField(optionVariantTv, summaryItem.getOptionVariant());
        isVisible |= preparePriceBreakdownField(subtotalTv, summaryItem.getSubtotal());
        isVisible |= preparePriceBreakdownField(discountTv, summaryItem.getDiscount());
        isVisible |= preparePriceBreakdownField(shippingTv, summaryItem.getShipping());
        isVisible |= preparePriceBreakdownField(taxTv, summaryItem.getTax());

        setVisibility(isVisible);
        rowCheckoutContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    void setVisibility(boolean value) {
        rootView.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    private static boolean preparePriceBreakdownField(TextView priceTV, String value) {
        priceTV.setText(value);
        // Each price view is expected to sit in its own row container, so hiding the parent hides
        // the whole row, not just the amount text.
        View parent = (View) priceTV.getParent();
        boolean isVisible = !TextUtils.isEmpty(value);
        parent.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        return isVisible;
    }
}
