/*
 * Dropdown row for an SDK CustomOption that keeps the source option, the choices wrapped in
 * OptionHolder, and the current selection, which may be absent. The required flag and option id
 * come from the CustomOption at construction. Unlike the other fields, selectedValue can be
 * reassigned after construction.
 */
package com.calretra.demo.content.product.item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calretra.common.OptionHolder;
import com.calretra.sdk.model.shop.CustomOption;
import com.calretra.sdk.model.shop.CustomOptionValue;

import java.util.List;

public class ProductCustomDropdownOptionItem extends ProductCustomOptionItem {

    @NonNull public final CustomOption customOption;
    @NonNull public final List<OptionHolder<CustomOptionValue>> availableValues;
    /**
     * Mutable and read by equals and hashCode, so changing it changes the item's hash; null means
     * nothing is selected.
     */
    @Nullable public OptionHolder<CustomOptionValue> selectedValue;

    public ProductCustomDropdownOptionItem(@NonNull String title, @NonNull CustomOption customOption,
            @NonNull List<OptionHolder<CustomOptionValue>> availableCustomOptions, @Nullable OptionHolder<CustomOptionValue> selectedValue) {
        super(Type.DROPDOWN, title, customOption.isRequired(), customOption.getOptionId());
        this.customOption = customOption;
        this.availableValues = availableCustomOptions;
        this.selectedValue = selectedValue;
    }

    /**
     * Label of the current selection for display, or an empty string when nothing is selected.
     */
    public String selectedText() {
        return selectedValue != null ? selectedValue.label : "";
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductCustomDropdownOptionItem)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        ProductCustomDropdownOptionItem item = (ProductCustomDropdownOptionItem) o;

        if (!customOption.equals(item.customOption)) {
            return false;
        }
        if (!availableValues.equals(item.availableValues)) {
            return false;
        }
        // Null-aware comparison: two items with no selection match, but a missing selection never
        // matches a set one.
        return selectedValue != null ? selectedValue.equals(item.selectedValue) : item.selectedValue == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + customOption.hashCode();
        result = 31 * result + availableValues.hashCode();
        // A missing selection contributes 0 to the hash.
        result = 31 * result + (selectedValue != null ? selectedValue.hashCode() : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "ProductCustomDropdownOptionItem{" +
                "customOption=" + customOption +
                ", availableValues=" + availableValues +
                ", selectedValue=" + selectedValue +
                ", optionId=" + optionId +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", isRequired=" + isRequired +
                '}';
    }
}
