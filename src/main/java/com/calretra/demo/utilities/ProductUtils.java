/*
 * Static helpers for the shop screens, with no state of their own. They turn a product's or order
 * line's chosen options into text with bold labels, and match chosen configurable options against
 * a product's price options to pick a price. They pack products, SSP acts and navigation sources
 * into Bundles as JSON strings, and read them back using the same private keys. They also build
 * clickable breadcrumb spans, decide category paging, and decide whether a cart or checkout
 * fragment should be popped from the back stack.
 */
package com.calretra.demo.utilities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.calretra.demo.content.category.CategoryNavigationInterface;
import com.calretra.demo.content.common.CheckoutNavigationEvent;
import com.calretra.demo.content.dialog.EmptyCartFragment;
import com.calretra.demo.content.product.AdditionalAttributeCode;
import com.calretra.demo.content.product.CardWrapper;
import com.calretra.demo.content.product.PaymentMethod;
import com.calretra.sdk.model.cart.CartDetails;
import com.calretra.sdk.model.cart.CheckoutProduct;
import com.calretra.sdk.model.cart.ConfigurableOption;
import com.calretra.sdk.model.cart.CustomConfigurableOption;
import com.calretra.sdk.model.history.OrderDetails;
import com.calretra.sdk.model.shop.AdditionalAttribute;
import com.calretra.sdk.model.shop.Category;
import com.calretra.sdk.model.shop.Combination;
import com.calretra.sdk.model.shop.ConfigurableOptionValue;
import com.calretra.sdk.model.shop.CustomOption;
import com.calretra.sdk.model.shop.CustomOptionValue;
import com.calretra.sdk.model.shop.DisplayProduct;
import com.calretra.sdk.model.shop.Merchant;
import com.calretra.sdk.model.shop.Option;
import com.calretra.sdk.model.shop.OptionValue;
import com.calretra.sdk.model.shop.OrderProduct;
import com.calretra.sdk.model.shop.PageNavigationFilter;
import com.calretra.sdk.model.shop.PageResult;
import com.calretra.sdk.model.shop.PaymentOption;
import com.calretra.sdk.model.shop.PriceOption;
import com.calretra.sdk.model.shop.Product;
import com.calretra.sdk.model.shop.Variant;
import com.calretra.sdk.ssp.model.SspAct;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the only link between methods is the shared key constants and the
 * private helpers they call.
 */
public class ProductUtils {

    public static final String ORDER_PRICE = "order_price";
    public static final String ARG_BILL_INFO = "bill_info";
    public static final String ARG_DATA = "topup_payment_data";

    /**
     * Keys written by the toBundle overloads and read by getProductFromArgs, getSspActFromArgs and
     * getNavigationEventFromArgs; a writer and its reader must keep using the same key.
     */
    private static final String ARG_PRODUCT = "product";
    private static final String ARG_SSP_ACT = "ssp_act";
    private static final String ARG_SOURCE = "source";

    /**
     * JSON key under which makeFakeParentCategory stores the parent id before parsing the object
     * into a Category.
     */
    private static final String FIELDNAME_ID = "id";

    /**
     * Read by getMerchantIdFromArgs; no method in this class writes a value under this key.
     */
    private static final String ARG_MERCHANT_ID = "merchant.id";

    /**
     * For each selection, finds the Option with the same code, then that option's value whose
     * value text equals the selection, and adds (option label, value label). Output follows the
     * order of the selections. For example, the selection color=12 against option "color", whose
     * value "12" is labelled "Red", yields ("Color", "Red"). A selection with no matching code or
     * value adds nothing.
     */
    private static List<Pair<String, String>> assembleConfigurableOptionsLabelValuePairs(List<ConfigurableOption> products,
                                                                                         List<Option> options) {
        List<Pair<String, String>> resultPairs = new LinkedList<>();
        for (ConfigurableOption product : products) {
            for (Option option : options) {
                if (option.getCode().equals(product.getCode())) {
                    for (OptionValue pair : option.getValues()) {
                        // The selected value is compared as text, so a numeric selection 12
                        // matches an option value stored as "12".
                        if (pair.getValue().equals(String.valueOf(product.getValue()))) {
                            resultPairs.add(new Pair<>(option.getLabel(), pair.getLabel()));
                            break;
                        }
                    }
                    // Only the first option with a matching code is checked, even when none of its
                    // values matched.
                    break;
                }
            }
        }
        return resultPairs;
    }

    /**
     * Pairs each selected custom option with the CustomOption that has the same option id, then
     * builds the shown value by type. Types other than drop_down, field and date produce no pair.
     */
    private static List<Pair<String, String>> assembleCustomOptionsLabelValuePairs(
            List<CustomConfigurableOption> customConfigurableOptions, List<CustomOption> customOptions) {
        List<Pair<String, String>> resultPairs = new LinkedList<>();

        for (CustomConfigurableOption configurableOption : customConfigurableOptions) {
            for (CustomOption customOption : customOptions) {
                if (customOption.getOptionId() != configurableOption.getOptionId()) {
                    continue;
                }
                switch (customOption.getType()) {
                    case "drop_down":
                        // A drop-down stores a value id in the first array slot, and the pair is
                        // shown with that value's title. The selection is dropped when the id is
                        // null or matches no value.
                        CustomOptionValue customOptionValue = findCustomOptionValue(customOption, getFirstValueOrNull(configurableOption));
                        if (customOptionValue != null) {
                            resultPairs.add(new Pair<>(customOption.getTitle(), customOptionValue.getTitle()));
                        }
                        break;
                    case "field":
                        String fieldValue = getFirstValueOrNull(configurableOption);
                        // Field text is added as typed, even when null; the list overload of
                        // assembleProductOptionsSpannable then writes only the label and a line
                        // break for it.
                        resultPairs.add(new Pair<>(customOption.getTitle(), fieldValue));
                        break;
                    case "date":
                        // A date that formats to an empty string is left out rather than shown
                        // with a blank value.
                        String humanReadableDate = DateUtilKt.getHumanReadableDate(getFirstValueOrNull(configurableOption));
                        if (!TextUtils.isEmpty(humanReadableDate)) {
                            resultPairs.add(new Pair<>(customOption.getTitle(), humanReadableDate));
                        }
                        break;
                }
            }
        }
        return resultPairs;
    }

    /**
     * Order lines already carry a title and value on each custom option, so no lookup is needed; a
     * null list gives an empty result.
     */
    private static List<Pair<String, String>> assembleCustomOptionsLabelValuePairs(List<CustomOption> customOptions) {
        List<Pair<String, String>> resultPairs = new LinkedList<>();
        if (customOptions != null) {
            for (CustomOption option : customOptions) {
                resultPairs.add(new Pair<>(option.getTitle(), option.getValue()));
            }
        }
        return resultPairs;
    }

    /**
     * Same as the custom overload above, taking each configurable value's label and value as
     * stored; a null list gives an empty result.
     */
    private static List<Pair<String, String>> assembleConfigurableOptionsLabelValuePairs(List<ConfigurableOptionValue> configurableOptions) {
        List<Pair<String, String>> resultPairs = new LinkedList<>();
        if (configurableOptions != null) {
            for (ConfigurableOptionValue option : configurableOptions) {
                resultPairs.add(new Pair<>(option.getLabel(), option.getValue()));
            }
        }
        return resultPairs;
    }

    /**
     * Renders an order line's options, custom ones first, as bold labels with their values below.
     * For example, ("Size","L") and ("Color","Red") give "Size\nL\nColor\nRed" with Size and Color
     * in bold. A line break goes before a later pair only when it has a label, and between label
     * and value only when both exist.
     */
    public static Spannable assembleProductOptionsSpannable(OrderProduct orderProduct) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<Pair<String, String>> customOptions = assembleCustomOptionsLabelValuePairs(orderProduct.getCustomOptions());
        List<Pair<String, String>> configurableOptions = assembleConfigurableOptionsLabelValuePairs(orderProduct.getConfigurableOptionValues());
        List<Pair<String, String>> optionsList = new ArrayList<>(customOptions);
        optionsList.addAll(configurableOptions);
        boolean firstOption = true;
        for (int itemN = 0; itemN < optionsList.size(); itemN++) {
            Pair<String, String> pair = optionsList.get(itemN);
            if (firstOption) {
                firstOption = false;
            } else {
                if (pair.first != null) {
                    builder.append("\n");
                }
            }
            // Start offset of this pair's label, so the bold span covers the label just appended
            // and nothing written earlier.
            int s = builder.length();
            if (pair.first != null) {
                builder.append(pair.first);
            }
            builder.setSpan(new StyleSpan(Typeface.BOLD), s, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (pair.second != null) {
                if (pair.first != null) {
                    builder.append("\n");
                }
                builder.append(pair.second);
            }
        }
        return builder;
    }

    /**
     * Configurable options come before custom ones. Unlike the order overload, every pair writes
     * its label and a line break, followed by its value when that value is non-null.
     */
    public static Spannable assembleProductOptionsSpannable(List<Option> newOptions,
                                                            @NotNull List<CustomOption> customOptions,
                                                            List<ConfigurableOption> crtOptions,
                                                            @NonNull List<CustomConfigurableOption> crtCustomOptions) {

        // Selections are resolved against the product's option definitions here, so only
        // selections that match a defined option and value appear in the text.
        List<Pair<String, String>> configurableOptions = assembleConfigurableOptionsLabelValuePairs(crtOptions, newOptions);

        List<Pair<String, String>> customOptionPairs = assembleCustomOptionsLabelValuePairs(crtCustomOptions,
                customOptions);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<Pair<String, String>> optionsList = new ArrayList<>(configurableOptions);
        optionsList.addAll(customOptionPairs);

        // The flag turns true after the first pair, so every later pair is separated from the one
        // before by a line break.
        boolean firstOption = false;
        for (int itemN = 0; itemN < optionsList.size(); itemN++) {
            Pair<String, String> pair = optionsList.get(itemN);
            if (!firstOption) {
                firstOption = true;
            } else {
                builder.append("\n");
            }
            int s = builder.length();
            builder.append(pair.first);
            builder.setSpan(new StyleSpan(Typeface.BOLD), s, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("\n");
            if (pair.second != null) {
                builder.append(pair.second);
            }
        }
        return builder;
    }

    /**
     * Returns the first value whose id equals valueId, or null when the option has no values, the
     * id is null or nothing matches.
     */
    @Nullable
    private static CustomOptionValue findCustomOptionValue(CustomOption customOption, final String valueId) {
        List<CustomOptionValue> values = customOption.getValues();
        if (values != null && valueId != null) {
            for (CustomOptionValue value : values) {
                if (valueId.equals(value.getValueId())) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Selected custom values are held as an array; only its first entry is used, and a null or
     * empty array gives null.
     */
    private static String getFirstValueOrNull(CustomConfigurableOption customOption) {
        return (customOption.getValue() != null && customOption.getValue().length >= 1)
                ? customOption.getValue()[0] : null;
    }

    /**
     * Pops one entry, the top of the back stack, when shouldRemoveFragmentFromBackstack says so,
     * and returns whether it popped. The tag passed in should belong to the top fragment so that
     * the decision matches what is removed.
     */
    public static boolean removeFragmentFromBackstack(Map<String, CartDetails> checkoutProductMap,
                                                      FragmentManager fragmentManager, String fragmentTag) {

        if (shouldRemoveFragmentFromBackstack(checkoutProductMap, fragmentTag)) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * Three cases lead to removal. First, a checkout tag whose merchant key, the text left after
     * removing "CartCheckoutFragment", is missing from the map; for example,
     * "CartCheckoutFragmentshopA" gives "shopA" and returns true when the map has no entry for
     * shopA. Second, a cart list tag while the map is non-empty. Third, any tag containing the
     * empty-cart tag.
     */
    private static boolean shouldRemoveFragmentFromBackstack(Map<String, CartDetails> checkoutProductMap, String fragmentTag) {
        if (fragmentTag.contains("CartCheckoutFragment")) {
            String fragmentMerchantName = fragmentTag.replace("CartCheckoutFragment", "");
            // A bare "CartCheckoutFragment" tag leaves an empty key, so it skips this case and
            // falls through to the later checks.
            if (!TextUtils.isEmpty(fragmentMerchantName) &&
                    checkoutProductMap.get(fragmentMerchantName) == null) {
                return true;
            }
        }

        if (fragmentTag.contains("CartListFragment") && checkoutProductMap.size() > 0) {
            return true;
        }

        return fragmentTag.contains(EmptyCartFragment.TAG);
    }

    /**
     * A null method or type is rejected. ADD_CARD is also rejected, because it only leaves the
     * switch and reaches the final false. The listed methods pass without a card. Any other type
     * passes only when a card wrapper is given.
     */
    public static boolean isPaymentMethodOk(CardWrapper wrapper, PaymentMethod paymentMethod) {
        CalretraPaymentMethod type = paymentMethod != null ? paymentMethod.getType() : null;
        if (type == null) {
            return false;
        } else {
            switch (type) {
                case ADD_CARD:
                    break;
                case PAYMENT_METHOD_CASH:
                case PAYMENT_METHOD_MANUAL:
                case PAYMENT_METHOD_FREE:
                case PAYMENT_METHOD_UNION_PAY:
                case PAYMENT_METHOD_WE_CHAT:
                case PAYMENT_METHOD_ALI_PAY:
                case PAYMENT_METHOD_CODI:
                case PAYMENT_METHOD_ECPAY:
                case PAYMENT_METHOD_ECPAY_ADD_CARD:
                case PAYMENT_METHOD_ACI_PAYPAL:
                    return true;
                default:
                    return wrapper != null;
            }
        }
        return false;
    }

    /**
     * Walks the price options in order and returns the price of the first one whose every
     * combination is matched by a selection with the same code and value; otherwise it returns the
     * product's base price. For example, combinations color=Red and size=L, where the option
     * values for Red and L are "12" and "7", match the selections color 12 and size 7 (i = 2 =
     * size). A size 8 selection stops at the mismatch, leaving i = 1, so that option is skipped.
     */
    public static double getProductPrice(Product product, List<ConfigurableOption> actualConfigurableOptions) {
        List<PriceOption> priceOptionList = product.getPriceOptions();
        // With no selections or no price options the base price is used without any matching.
        if (actualConfigurableOptions != null && !actualConfigurableOptions.isEmpty() && priceOptionList != null && !priceOptionList.isEmpty()) {
            for (PriceOption priceOption : priceOptionList) {
                int i = 0;

                for (Combination combination : priceOption.getCombinations()) {
                    // A combination names its value by label, so the label is turned into the
                    // product's OptionValue first; an unresolved combination adds nothing to i and
                    // so blocks that price option.
                    OptionValue optionValue = findOptionValueForCombination(product, combination);
                    if (optionValue != null) {
                        for (ConfigurableOption option : actualConfigurableOptions) {
                            if (option.getCode().equals(combination.getCode())) {
                                if (optionValue.getValue().equals(String.valueOf(option.getValue()))) {
                                    i++;
                                } else {
                                    // The first selection with the same code but a different value
                                    // ends the search for this combination, leaving it uncounted.
                                    break;
                                }
                            }
                        }
                    }
                }

                // A price option with no combinations matches at once, since i and the size are
                // both 0.
                if (i == priceOption.getCombinations().size()) {
                    return priceOption.getPrice();
                }
            }
        }
        return product.getPrice();
    }

    /**
     * Uses the same matching as getProductPrice but returns the matching PriceOption itself, or
     * null when none matches or nothing can be matched. The two methods must change together so
     * that they agree on which price option wins.
     */
    public static PriceOption getProductPriceOption(Product product, List<ConfigurableOption> actualConfigurableOptions) {
        List<PriceOption> priceOptionList = product.getPriceOptions();
        if (actualConfigurableOptions != null && !actualConfigurableOptions.isEmpty() && priceOptionList != null && !priceOptionList.isEmpty()) {
            for (PriceOption priceOption : priceOptionList) {
                int i = 0;

                for (Combination combination : priceOption.getCombinations()) {
                    OptionValue optionValue = findOptionValueForCombination(product, combination);
                    if (optionValue != null) {
                        for (ConfigurableOption option : actualConfigurableOptions) {
                            if (option.getCode().equals(combination.getCode())) {
                                if (optionValue.getValue().equals(String.valueOf(option.getValue()))) {
                                    i++;
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }

                if (i == priceOption.getCombinations().size()) {
                    return priceOption;
                }
            }
        }
        return null;
    }

    /**
     * Looks through every option of the product with the combination's code and returns the first
     * value whose label equals the combination's value; null when none does.
     */
    @Nullable
    static OptionValue findOptionValueForCombination(Product product, Combination combination) {
        for (Option o : product.getOptions()) {
            if (o.getCode().equals(combination.getCode())) {
                for (OptionValue value : o.getValues()) {
                    if (value.getLabel().equals(combination.getValue())) {
                        return value;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True when the order has no items; false as soon as one item is not virtual.
     */
    public static boolean allItemsVirtual(OrderDetails orderDetails) {
        for (com.calretra.sdk.model.shop.OrderProduct product : orderDetails.getItems()) {
            if (!(product.isVirtual())) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for an empty list; false at the first product that is not virtual.
     */
    public static boolean allItemsVirtual(List<Product> products) {
        for (Product product : products) {
            if (!product.isVirtual()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The order takes precedence over the product list; with neither given, the items count as
     * virtual.
     */
    public static boolean allItemsVirtual(OrderDetails orderDetails, List<Product> products) {
        if (orderDetails != null) {
            return allItemsVirtual(orderDetails);
        }
        if (products != null) {
            return allItemsVirtual(products);
        }
        return true;
    }

    /**
     * Each product's price must be exactly 0; an empty list returns true.
     */
    public static boolean allItemsZeroPrice(List<Product> products) {
        for (Product product : products) {
            if (product.getPrice() != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Decided by the order's final price alone, not by its item prices.
     */
    public static boolean allItemsZeroPrice(OrderDetails orderDetails) {
        return orderDetails.getPrice().getFinalPrice() == 0;
    }

    /**
     * Keeps, in their original order, the values whose label appears as a combination value in any
     * variant. Each value text is added at most once. Matching uses only labels, so a combination
     * with any code can make a value available.
     */
    public static List<OptionValue> getAvailableValues(List<OptionValue> values, List<Variant> optionsAvailable) {
        List<OptionValue> availableValues = new ArrayList<>();
        Set<String> availableValuesSet = new HashSet<>();
        for (OptionValue value : values) {
            String label = value.getLabel();

            for (Variant variant : optionsAvailable) {
                List<Combination> combinations = variant.getCombinations();
                if (combinations == null || combinations.isEmpty()) {
                    continue;
                }
                for (Combination combination : combinations) {
                    // Skipped once this value was already added, so later variants cannot add a
                    // duplicate; null combinations are skipped as well.
                    if (availableValuesSet.contains(value.getValue()) || combination == null) {
                        continue;
                    }
                    if (combination.getValue().equals(label)) {
                        availableValues.add(value);
                        availableValuesSet.add(value.getValue());
                        // Stops scanning this variant only; later variants are then skipped
                        // through the set check.
                        break;
                    }
                }
            }
        }
        return availableValues;
    }

    /**
     * Parses the JSON that toBundle stored under the product key. It returns null for null
     * arguments, and when the JSON cannot be parsed the exception is printed and null is returned.
     */
    public static Product getProductFromArgs(Bundle arguments) {
        Product product = null;
        if (arguments != null) {
            try {
                product = Product.jsonToEntity(new JSONObject(arguments.getString(ProductUtils.ARG_PRODUCT)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return product;
    }

    /**
     * Returns null for null arguments or when the merchant key is absent.
     */
    public static String getMerchantIdFromArgs(@Nullable Bundle args) {
        return args != null ? args.getString(ARG_MERCHANT_ID) : null;
    }

    /**
     * Falls back to the default event when the arguments are null, the source key is absent or its
     * JSON cannot be parsed.
     */
    public static CheckoutNavigationEvent getNavigationEventFromArgs(Bundle arguments) {
        if (arguments != null) {
            String s = arguments.getString(ARG_SOURCE);
            try {
                if (s != null) {
                    JSONObject json = new JSONObject(s);
                    return CheckoutNavigationEvent.fromJson(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return CheckoutNavigationEvent.getDefault();
    }

    /**
     * Stores the product and the navigation source as JSON strings, to be read back by
     * getProductFromArgs and getNavigationEventFromArgs. Both arguments must be non-null because
     * methods are called on them.
     */
    public static Bundle toBundle(Product product, CheckoutNavigationEvent source) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PRODUCT, product.entityToJson().toString());
        bundle.putString(ARG_SOURCE, source.toJson().toString());
        return bundle;
    }

    /**
     * Counterpart of the SspAct toBundle. It returns null for null arguments, and when the JSON
     * cannot be parsed the exception is printed and null is returned.
     */
    public static SspAct getSspActFromArgs(Bundle arguments) {
        SspAct sspAct = null;
        if (arguments != null) {
            try {
                sspAct = SspAct.jsonToEntity(new JSONObject(arguments.getString(ProductUtils.ARG_SSP_ACT)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sspAct;
    }

    /**
     * Same layout as the product bundle, with the act stored under its own key and the source
     * under the shared source key.
     */
    public static Bundle toBundle(SspAct sspAct, CheckoutNavigationEvent source) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SSP_ACT, sspAct.entityToJson().toString());
        bundle.putString(ARG_SOURCE, source.toJson().toString());
        return bundle;
    }

    /**
     * The list may mix item types; entries that are not Products are skipped, and the first
     * product with an equal id is returned, or null if none has one.
     */
    public static Product fromList(List productsList, String id) {
        for (Object o : productsList) {
            if (o instanceof Product) {
                Product product = ((Product) o);
                if (product.getId().equals(id)) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * Only Pair entries are examined, and each Pair's first element is cast to Category, so a Pair
     * holding anything else there throws ClassCastException.
     */
    public static Category categoryFromList(List categories, String id) {
        for (Object o : categories) {
            if (o instanceof Pair) {
                Category category = ((Category) ((Pair) o).first);
                if (category.getId().equals(id)) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * Matches by the attribute code string of the given code; returns null for a null list or when
     * nothing matches.
     */
    @Nullable
    public static AdditionalAttribute fromList(List<AdditionalAttribute> list, AdditionalAttributeCode code) {
        if (list == null) {
            return null;
        }
        for (AdditionalAttribute attr : list) {
            if (attr.getAttributeCode().equals(code.getCode())) {
                return attr;
            }
        }
        return null;
    }

    /**
     * Valid only when the attribute exists and both its code and its value are non-empty.
     */
    public static boolean isAdditionalAttributeValid(AdditionalAttribute additionalAttr) {
        return additionalAttr != null
                && !TextUtils.isEmpty(additionalAttr.getAttributeCode())
                && !TextUtils.isEmpty(additionalAttr.getAttributeValue());
    }

    /**
     * Makes the first occurrence of the parent category's name in the path clickable; a click
     * calls goToPreviousCategory with that parent. The span is set on the passed SpannableString,
     * so that string must hold the same text as categoryPathText for the indices to line up. The
     * "Default Category" parent and a name not found in the path leave the text unchanged.
     */
    public static SpannableString applyCategoryBreadcrumb(SpannableString spannableCategory,
                                                          final Category parentCategory,
                                                          String categoryPathText,
                                                          final CategoryNavigationInterface navigationInterface) {
        if (parentCategory != null) {
            String categoryName = parentCategory.getName();
            if (!categoryName.equals("Default Category")) {
                int categoryStartIndex = categoryPathText.indexOf(categoryName);
                if (categoryStartIndex >= 0) {
                    ClickableSpan cs = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            navigationInterface.goToPreviousCategory(parentCategory);
                        }
                    };
                    spannableCategory.setSpan(cs, categoryStartIndex, categoryStartIndex + categoryName.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableCategory;
    }

    /**
     * Builds a new SpannableString from categoryPathText instead of using the one passed in, and
     * marks the merchant's name as a link to the merchant's main category. The name must occur in
     * the path, since an index of -1 would be passed to setSpan.
     */
    public static SpannableString applyMerchantBreadcrumb(SpannableString spannableCategory, String categoryPathText,
                                                          Merchant merchant,
                                                          final CategoryNavigationInterface navigationInterface) {
        SpannableString spannable = new SpannableString(categoryPathText);
        ClickableSpan saveNewMerchantProductCategory = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                navigationInterface.goToMerchantMainCategory(false);
            }
        };

        int merchantNameIndex = categoryPathText.indexOf(merchant.getName());
        spannable.setSpan(saveNewMerchantProductCategory, merchantNameIndex,
                merchantNameIndex + merchant.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * True when a page has been loaded with some items but fewer than the total. For example, 20
     * of 45 loaded returns true, while an empty or complete page returns false.
     */
    public static boolean areSubcategoriesMissing(Category parentCategory) {
        PageResult<Category> pageResult = parentCategory.getCategoryPageResult();
        if (pageResult == null) return false;
        return parentCategory.getCategoryPageResult().getItems() != null &&
                !parentCategory.getCategoryPageResult().getItems().isEmpty() &&
                parentCategory.getCategoryPageResult().getItems().size() < parentCategory.getCategoryPageResult().getTotal();
    }

    /**
     * Same rule as areSubcategoriesMissing, applied to the category's product page.
     */
    public static boolean areProductsMissing(Category category) {
        PageResult<DisplayProduct> pageResult = category.getProductPageResult();
        if (pageResult == null) return false;
        return category.getProductPageResult().getItems() != null &&
                !category.getProductPageResult().getItems().isEmpty() &&
                category.getProductPageResult().getItems().size() < category.getProductPageResult().getTotal();
    }

    /**
     * Gives the next 1-based page from whichever list, subcategories or products, is longer, using
     * integer division. With a page size of 20, 40 categories and 15 products give 40 / 20 + 1 =
     * 3. When either page result is missing it gives 1.
     */
    public static int calculatePageIndexToFetch(Category parentCategory) {
        PageResult<Category> categoryPageResult = parentCategory.getCategoryPageResult();
        PageResult<DisplayProduct> pageResult = parentCategory.getProductPageResult();
        if (categoryPageResult != null && pageResult != null) {
            return (Math.max(categoryPageResult.getItems().size(), pageResult.getItems().size())
                    / PageNavigationFilter.getDefault(0).getItemsPerPage()) + 1;
        }
        return 1;
    }

    /**
     * Creates a Category whose JSON holds only the parent id, standing in for a parent that has
     * not been loaded. It returns null when building or parsing the JSON throws.
     */
    public static Category makeFakeParentCategory(Category category) {
        Category fakeParent = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FIELDNAME_ID, category.getParentId());
            fakeParent = Category.jsonToEntity(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fakeParent;
    }

    /**
     * Looks only at required options present on cp. It returns true when a required field holds
     * one character or fewer, or when a required option's first value differs from the one in the
     * last generated product. Only the first value of each option is read, so those arrays must be
     * non-null and non-empty. For example, a required field holding "A" returns true.
     */
    public static boolean wasModifiedOptionRequired(List<CustomOption> options, @NotNull CheckoutProduct cp,
                                                    @Nullable CheckoutProduct lastGeneratedCheckoutProduct) {
        for (CustomOption opt : options) {
            if (opt.isRequired()) {

                CustomConfigurableOption option = getCustomOptionById(cp, opt.getOptionId());
                CustomConfigurableOption lastOption = lastGeneratedCheckoutProduct != null
                        ? getCustomOptionById(lastGeneratedCheckoutProduct, opt.getOptionId()) : null;

                if (option != null) {
                    if (opt.getType().equals("field") && option.getValue()[0].length() <= 1) {
                        return true;
                    }
                    if (lastOption != null && !option.getValue()[0].equals(lastOption.getValue()[0])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Linear search by option id; null when the product has no custom option with that id.
     */
    private static CustomConfigurableOption getCustomOptionById(CheckoutProduct checkoutProduct, int id) {
        for (CustomConfigurableOption opt : checkoutProduct.getCustomOptions()) {
            if (opt.getOptionId() == id) {
                return opt;
            }
        }
        return null;
    }

    /**
     * Sets only the id and quantity, so the product carries no configurable or custom options.
     */
    public static CheckoutProduct makeCheckoutProductWithoutOptions(String productId, int quantity) {
        CheckoutProduct cp = new CheckoutProduct();
        cp.setId(productId);
        cp.setQty(quantity);
        return cp;
    }

    /**
     * True when either selection is still missing or a required option was changed; the flag
     * usually comes from wasModifiedOptionRequired.
     */
    public static boolean areOptionsChangedOrMissing(PaymentMethod selectedPaymentMethod,
                                                     PaymentOption selectedDeliveryOption,
                                                     boolean wasModifiedOptionRequired) {
        return selectedPaymentMethod == null ||
                wasModifiedOptionRequired ||
                selectedDeliveryOption == null;
    }

}
