/*
 * Immutable row model for one checkout section (payment, delivery or pickup) holding its texts,
 * icon flags, the selectable ProductPaymentOption values and a display state. BaseBuyFragment's
 * adapter listener reads type, state, values and addIconVisible to decide what a click does. It
 * then passes the item back to the view model together with a chosen index. Value equality covers
 * all seven fields.
 */
package com.calretra.demo.content.product.item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calretra.demo.content.product.ProductPaymentOption;

import java.util.List;

public class PaymentsItem {

    @NonNull public final Type type;
    @NonNull public final String title;
    @NonNull public final String subtitle;
    public final boolean arrowIconVisible;
    public final boolean addIconVisible;
    /**
     * Options shown for this section; BaseBuyFragment treats an empty list as nothing to choose,
     * one entry as an immediate selection of index 0, and two or more as an expandable list.
     */
    @NonNull public final List<ProductPaymentOption> values;
    /**
     * DISABLED makes clicks on the row do nothing in BaseBuyFragment; REQUIRED and NORMAL are
     * handled alike there.
     */
    @NonNull public final State state;

    public PaymentsItem(@NonNull Type type, @NonNull String title, @NonNull String subtitle, boolean arrowIconVisible, boolean addIconVisible,
            @NonNull List<ProductPaymentOption> values, @NonNull State state) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.arrowIconVisible = arrowIconVisible;
        this.addIconVisible = addIconVisible;
        this.values = values;
        this.state = state;
    }

    @NonNull
    @Override public String toString() {
        return "PaymentsItem{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", arrowIconVisible=" + arrowIconVisible +
                ", addIconVisible=" + addIconVisible +
                ", values=" + values +
                ", state=" + state +
                '}';
    }

    /**
     * Compares the primitive and enum fields first, then the strings and the values list, whose
     * equality is element by element as List.equals defines it.
     */
    @Override public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PaymentsItem)) {
            return false;
        }

        PaymentsItem that = (PaymentsItem) o;
        if (arrowIconVisible != that.arrowIconVisible) {
            return false;
        }
        if (addIconVisible != that.addIconVisible) {
            return false;
        }
        if (type != that.type) {
            return false;
        }
        if (!title.equals(that.title)) {
            return false;
        }
        if (!subtitle.equals(that.subtitle)) {
            return false;
        }
        if (!values.equals(that.values)) {
            return false;
        }
        return state == that.state;
    }

    /**
     * Folds the same fields that equals compares with the usual 31 multiplier, booleans counting
     * as 1 or 0, so equal items hash alike.
     */
    @Override public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + subtitle.hashCode();
        result = 31 * result + (arrowIconVisible ? 1 : 0);
        result = 31 * result + (addIconVisible ? 1 : 0);
        result = 31 * result + values.hashCode();
        result = 31 * result + state.hashCode();
        return result;
    }

    public enum Type {
        PAYMENT,
        DELIVERY,
        PICKUP,
    }

    public enum State {
        DISABLED,
        REQUIRED,
        NORMAL,
    }
}
