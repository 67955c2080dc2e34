/*
 * Adds the SDK option id to the base option row for options backed by a CustomOption. The id is
 * folded into equality and hashing after the base fields. The date and dropdown custom option rows
 * extend this class.
 */
package com.calretra.demo.content.product.item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public abstract class ProductCustomOptionItem extends ProductBaseOptionItem implements Serializable {

    public final int optionId;

    public ProductCustomOptionItem(@NonNull Type type, @NonNull String title, boolean isRequired, int optionId) {
        super(type, title, isRequired);
        this.optionId = optionId;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductCustomOptionItem)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        ProductCustomOptionItem item = (ProductCustomOptionItem) o;

        // Reached only after the base fields match, so the option id is the last check.
        return optionId == item.optionId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + optionId;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "ProductCustomOptionItem{" +
                "optionId=" + optionId +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", isRequired=" + isRequired +
                '}';
    }
}
