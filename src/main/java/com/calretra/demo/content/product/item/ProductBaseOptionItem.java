/*
 * Shared base for product option rows: a kind (text, date or dropdown), a title and a required
 * flag, with value equality over those three fields. Subclasses add their own fields and chain
 * equals and hashCode through super, so these three fields are compared first.
 */
package com.calretra.demo.content.product.item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ProductBaseOptionItem {
    @NonNull
    public final Type type;
    @NonNull public final String title;

    public final boolean isRequired;

    protected ProductBaseOptionItem(@NonNull Type type, @NonNull String title, boolean isRequired) {
        this.type = type;
        this.title = title;
        this.isRequired = isRequired;
    }

    @NonNull
    @Override
    public String toString() {
        return "ProductBaseOptionItem{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", isRequired=" + isRequired +
                '}';
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof check accepts any subclass, so each subclass applies its own instanceof
        // check before comparing its extra fields.
        if (!(o instanceof ProductBaseOptionItem)) {
            return false;
        }

        ProductBaseOptionItem item = (ProductBaseOptionItem) o;

        if (isRequired != item.isRequired) {
            return false;
        }
        if (type != item.type) {
            return false;
        }
        return title.equals(item.title);
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + (isRequired ? 1 : 0);
        return result;
    }

    public enum Type {
        TEXT,
        DATE,
        DROPDOWN,
    }
}
