/*
 * Dropdown row for a standard product option identified by a string code, as opposed to the custom
 * options keyed by a numeric id. The type is always DROPDOWN and the row is always marked
 * required. Choices are OptionHolder-wrapped OptionValue entries, and the selection is nullable
 * and can be reassigned.
 */
package com.calretra.demo.content.product.item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calretra.common.OptionHolder;
import com.calretra.sdk.model.shop.OptionValue;

import java.util.List;

public class ProductOptionItem extends ProductBaseOptionItem {

    @NonNull public final String optionCode;
    @NonNull public final List<OptionHolder<OptionValue>> availableValues;
    /**
     * Mutable and read by equals and hashCode, so reassigning it changes the item's hash.
     */
    @Nullable public OptionHolder<OptionValue> selectedValue;

    public ProductOptionItem(@NonNull String optionCode, @NonNull String title, @NonNull List<OptionHolder<OptionValue>> availableValues,
            @Nullable OptionHolder<OptionValue> selectedValue) {
        super(Type.DROPDOWN, title, true);
        this.optionCode = optionCode;
        this.availableValues = availableValues;
        this.selectedValue = selectedValue;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductOptionItem)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        ProductOptionItem item = (ProductOptionItem) o;

        if (!optionCode.equals(item.optionCode)) {
            return false;
        }
        if (!availableValues.equals(item.availableValues)) {
            return false;
        }
        // Two null selections compare equal, but a null selection never equals a set one.
        return selectedValue != null ? selectedValue.equals(item.selectedValue) : item.selectedValue == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + optionCode.hashCode();
        result = 31 * result + availableValues.hashCode();
        // No selection contributes 0 to the hash.
        result = 31 * result + (selectedValue != null ? selectedValue.hashCode() : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "ProductOptionItem{" +
                "optionCode='" + optionCode + '\'' +
                ", availableValues=" + availableValues +
                ", selectedValue=" + selectedValue +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", isRequired=" + isRequired +
                '}';
    }
}
