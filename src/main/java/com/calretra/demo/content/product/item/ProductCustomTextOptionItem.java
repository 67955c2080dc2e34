/*
 * A text-type custom option entry. The constructor fixes the type to TEXT and takes the required
 * flag and option id from the shop's CustomOption. Equality and hashing extend the parent's with
 * the entered text, so two entries for the same option differ once their texts differ.
 */
package com.calretra.demo.content.product.item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calretra.sdk.model.shop.CustomOption;

/**
 * Free-text custom option. text is mutable: the options adapter writes what the user types into
 * it, so editing changes equals and hashCode.
 */
public class ProductCustomTextOptionItem extends ProductCustomOptionItem {

    @NonNull
    public String text;

    public ProductCustomTextOptionItem(@NonNull String title, @NonNull CustomOption customOption, @Nullable String text) {
        super(Type.TEXT, title, customOption.isRequired(), customOption.getOptionId());
        // A null text is stored as an empty string, so equals, hashCode and toString can read text
        // without a null check.
        this.text = text == null ? "" : text;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductCustomTextOptionItem)) {
            return false;
        }
        // Parent fields are compared first, and only when they match does the text decide.
        if (!super.equals(o)) {
            return false;
        }
        return text.equals(((ProductCustomTextOptionItem) o).text);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + text.hashCode();
    }

    @Override
    public String toString() {
        return "ProductCustomTextOptionItem{" +
                "text='" + text + '\'' +
                ", optionId=" + optionId +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", isRequired=" + isRequired +
                '}';
    }
}
