/*
 * Holds the subtitle, payment option list, state and arrow visibility for one payments item. The
 * short constructor works out the arrow flag from the item count.
 */
package com.calretra.demo.content.product;

import android.text.TextUtils;

import com.calretra.demo.content.product.item.PaymentsItem;

import java.util.List;

class AdapterCustomOptions {
    public final String subtitle;
    public final List<ProductPaymentOption> items;
    public final PaymentsItem.State state;
    public final boolean arrowIconVisible;

    AdapterCustomOptions(String subtitle, List<ProductPaymentOption> items, PaymentsItem.State state, boolean arrowIconVisible) {
        this.subtitle = subtitle;
        this.items = items;
        this.state = state;
        this.arrowIconVisible = arrowIconVisible;
    }

    AdapterCustomOptions(String subtitle, List<ProductPaymentOption> items, PaymentsItem.State state) {
        // The arrow shows when there are more items than the subtitle accounts for. With a
        // subtitle, 1 item gives false and 2 give true; with an empty subtitle, 1 item gives true.
        // items must not be null.
        this(subtitle, items, state, items.size() > (TextUtils.isEmpty(subtitle) ? 0 : 1));
    }

    @Override
    public String toString() {
        return "AdapterCustomOptions{" +
                "subtitle='" + subtitle + '\'' +
                ", items=" + items +
                ", state=" + state +
                ", arrowIconVisible=" + arrowIconVisible +
                '}';
    }
}
