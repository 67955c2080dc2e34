/*
 * Date option row built from an SDK CustomOption, taking its required flag and option id and
 * storing the chosen date as a string. An empty string means no date is chosen. Any other value
 * must pass a length check in the constructor, or construction fails.
 */
package com.calretra.demo.content.product.item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calretra.sdk.model.shop.CustomOption;

import java.io.Serializable;

public class ProductCustomDateOptionItem extends ProductCustomOptionItem implements Serializable {

    @NonNull
    public final String selectedDate;

    public final boolean isDateFilled;

    public ProductCustomDateOptionItem(@NonNull String title, @NonNull CustomOption customOption, @NonNull String selectedDate) {
        super(Type.DATE, title, customOption.isRequired(), customOption.getOptionId());

        this.selectedDate = selectedDate;

        // Empty input is allowed and yields isDateFilled false; for example, a 10-character value
        // throws IllegalArgumentException, while any 19-character value passes.
        if (selectedDate.isEmpty()) {
            isDateFilled = false;
        } else {
            if (!isValidDate(selectedDate)) {
                throw new IllegalArgumentException("Date format is invalid: " + selectedDate);
            }

            isDateFilled = true;
        }
    }

    /**
     * The no-argument form produces an unfilled, not-required item with optionId -1 and an empty
     * title and date.
     */
    public ProductCustomDateOptionItem() {
        super(Type.DATE, "", false, -1);
        this.selectedDate = "";
        this.isDateFilled = false;
    }

    /**
     * Checks only that the length is 19, the length of the pattern string; digits and separators
     * are not inspected.
     */
    private static boolean isValidDate(String date) {
        return date != null && date.length() == "yyyy-MM-dd HH:mm:ss".length();
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductCustomDateOptionItem)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        ProductCustomDateOptionItem that = (ProductCustomDateOptionItem) o;

        // Both fields are derived together in the constructor, but both are still compared so that
        // equals matches hashCode.
        if (isDateFilled != that.isDateFilled) {
            return false;
        }
        return selectedDate.equals(that.selectedDate);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + selectedDate.hashCode();
        result = 31 * result + (isDateFilled ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ProductCustomDateOptionItem{" +
                "selectedDate='" + selectedDate + '\'' +
                ", isDateFilled=" + isDateFilled +
                ", optionId=" + optionId +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", isRequired=" + isRequired +
                '}';
    }
}
