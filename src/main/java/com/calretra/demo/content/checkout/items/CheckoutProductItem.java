/*
 * Immutable display model for one product line at checkout, holding preformatted title, subtitle
 * and price strings along with the quantity and the image reference. The constructor stores the
 * two configurable option lists as given. It also merges product options, custom options and both
 * configurable lists into one Spannable through ProductUtils, so the raw Option and CustomOption
 * lists are not kept. Value equality lets two items built from the same data compare equal.
 */
package com.calretra.demo.content.checkout.items;

import android.text.Spannable;

import com.calretra.demo.utilities.ProductUtils;
import com.calretra.sdk.model.cart.ConfigurableOption;
import com.calretra.sdk.model.cart.CustomConfigurableOption;
import com.calretra.sdk.model.shop.CustomOption;
import com.calretra.sdk.model.shop.Option;

import java.util.List;

public class CheckoutProductItem {

    public final String id;
    public final String title;
    public final String subtitle;
    public final String price;
    public final int quantity;
    /**
     * Built once in the constructor from four option lists, and the only place the Option and
     * CustomOption inputs end up.
     */
    public final Spannable productOptionsText;
    public final List<ConfigurableOption> configurableOptions;
    public final List<CustomConfigurableOption> customConfigurableOptions;
    public final String image;
    public final boolean areProductOptionsAvailable;

    public CheckoutProductItem(String id, String title, String subtitle, String price, int quantity,
                               List<Option> productOptions, List<CustomOption> productCustomOptions,
                               List<ConfigurableOption> configurableOptions,
                               List<CustomConfigurableOption> customConfigurableOptions,
                               String image, boolean areProductOptionsAvailable) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
        this.quantity = quantity;
        this.configurableOptions = configurableOptions;
        this.customConfigurableOptions = customConfigurableOptions;
        // All four lists go to ProductUtils, so the text reflects both the shop-side options and
        // the cart-side selections.
        this.productOptionsText = ProductUtils.assembleProductOptionsSpannable(
                productOptions, productCustomOptions, configurableOptions, customConfigurableOptions);
        this.image = image;
        this.areProductOptionsAvailable = areProductOptionsAvailable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CheckoutProductItem)) return false;

        CheckoutProductItem that = (CheckoutProductItem) o;

        if (quantity != that.quantity) return false;
        if (!id.equals(that.id)) return false;
        if (areProductOptionsAvailable != that.areProductOptionsAvailable) return false;
        if (!title.equals(that.title)) return false;
        if (!subtitle.equals(that.subtitle)) return false;
        if (!price.equals(that.price)) return false;
        if (!configurableOptions.equals(that.configurableOptions)) return false;
        if (!customConfigurableOptions.equals(that.customConfigurableOptions)) return false;
        if (!productOptionsText.equals(that.productOptionsText)) return false;
        return image.equals(that.image);
    }

    @Override
    public int hashCode() {
        int result = title.hashCode();
        result = 31 * result + id.hashCode();
        result = 31 * result + subtitle.hashCode();
        result = 31 * result + price.hashCode();
        result = 31 * result + quantity;
        result = 31 * result + productOptionsText.hashCode();
        result = 31 * result + image.hashCode();
        result = 31 * result + (areProductOptionsAvailable ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CheckoutProductItem{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", price='" + price + '\'' +
                ", quantity=" + quantity +
                ", productOptions=" + productOptionsText +
                ", image='" + image + '\'' +
                ", areProductOptionsAvailable=" + areProductOptionsAvailable +
                '}';
    }
}
