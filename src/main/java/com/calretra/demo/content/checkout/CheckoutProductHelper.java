/*
 * Builds CheckoutProductItem display models from an SDK CheckoutProduct and its Product. The full
 * builder fills in title, subtitle, formatted price, quantity, options, image URL and an
 * availability flag. The flag comes from matching the cart's configurable options against the
 * product's variants. The static one-argument builder makes a placeholder item carrying only id
 * and quantity. Prices come from ProductUtils and are formatted by the injected CurrencyHelper for
 * the product's merchant.
 */
package com.calretra.demo.content.checkout;

import com.calretra.demo.content.checkout.items.CheckoutProductItem;
import com.calretra.demo.utilities.CurrencyHelper;
import com.calretra.demo.utilities.ProductUtils;
import com.calretra.demo.utilities.StringHelper;
import com.calretra.sdk.model.cart.CheckoutProduct;
import com.calretra.sdk.model.cart.ConfigurableOption;
import com.calretra.sdk.model.shop.Combination;
import com.calretra.sdk.model.shop.Option;
import com.calretra.sdk.model.shop.OptionValue;
import com.calretra.sdk.model.shop.Product;
import com.calretra.sdk.model.shop.Variant;

import java.util.ArrayList;
import java.util.List;

class CheckoutProductHelper {

    private final CurrencyHelper currencyHelper;

    CheckoutProductHelper(final CurrencyHelper currencyHelper) {
        this.currencyHelper = currencyHelper;
    }

    String getProductPrice(final CheckoutProduct checkoutProduct, final Product product) {
        final double productPrice = ProductUtils.getProductPrice(product, checkoutProduct.getConfigurableOptions());
        // The double price is narrowed to float before the merchant-specific formatting.
        return currencyHelper.getPrice((float) productPrice, product.getMerchantId());
    }

    CheckoutProductItem createCheckoutProductItem(final CheckoutProduct checkoutProduct, final Product product) {
        return new CheckoutProductItem(
                checkoutProduct.getId(),
                StringHelper.emptyStringIfNull(product.getTitle()),
                StringHelper.emptyStringIfNull(product.getSubtitle()),
                getProductPrice(checkoutProduct, product),
                (int) checkoutProduct.getQty(),
                product.getOptions(),
                product.getCustomOptions(),
                checkoutProduct.getConfigurableOptions(),
                checkoutProduct.getCustomOptions(),
                getProductImageUrl(product),
                areProductOptionsAvailable(checkoutProduct.getConfigurableOptions(), product)
        );
    }

    private static String getProductImageUrl(final Product product) {
        String imageUrl;
        List<String[]> imageThumbs = product.getImageThumbs();
        // Prefers the first URL of the first thumbnail array, falls back to the first full image,
        // and returns "" when neither exists; "" sends the adapter to the placeholder.
        if (imageThumbs != null && imageThumbs.size() > 0 && imageThumbs.get(0) != null && imageThumbs.get(0).length > 0) {
            imageUrl = product.getImageThumbs().get(0)[0];
        } else {
            List<String> images = product.getImages();
            imageUrl = images != null && images.size() > 0 ? images.get(0) : "";
        }
        return imageUrl;
    }

    private static boolean areProductOptionsAvailable(final List<ConfigurableOption> productOptions, final Product product) {
        // With no configurable options there is nothing to match, so the product counts as
        // available.
        if (productOptions.size() == 0) {
            return true;
        }

        // True once a single variant matches every selected option. Example: the selected color=1
        // and size=3 map to labels "Red" and "M", and a variant whose combinations are color/Red
        // and size/M brings matchCount to 2, which equals the size of productOptions.
        for (Variant option : product.getOptionsAvailable()) {
            int matchCount = 0;
            for (ConfigurableOption configurableOption : productOptions) {
                // Stays "" when no option code or value matches, so only a combination whose value
                // is "" can then match.
                String optionLabel = "";
                for (Option shopOption : product.getOptions()) {
                    if (shopOption.getCode().equals(configurableOption.getCode())) {
                        for (OptionValue optionValue : shopOption.getValues()) {
                            if (optionValue.getValue().equals(String.valueOf(configurableOption.getValue()))) {
                                optionLabel = optionValue.getLabel();
                                break;
                            }
                        }
                        // Stops at the first option with this code even when none of its values
                        // matched.
                        break;
                    }
                }

                for (Combination variantCombination : option.getCombinations()) {
                    if (variantCombination.getCode().equals(configurableOption.getCode()) && variantCombination.getValue().equals(optionLabel)) {
                        matchCount++;

                        if (matchCount == productOptions.size()) {
                            return true;
                        }
                    }
                }
            }
        }

        // Reached when no variant matched all options, including when the product lists no
        // variants.
        return false;
    }

    /**
     * Availability false and an empty image make CartCheckoutAdapter show this row at half alpha
     * with the placeholder thumbnail.
     */
    static CheckoutProductItem createCheckoutProductItem(final CheckoutProduct checkoutProduct) {
        // returns an empty checkout product item carrying only the id and quantity
        return new CheckoutProductItem(
                checkoutProduct.getId(),
                "",
                "",
                "",
                (int) checkoutProduct.getQty(),
                new ArrayList<>(),
                new ArrayList<>(),
                new ArrayList<>(),
                new ArrayList<>(),
                "",
                false
        );
    }
}
