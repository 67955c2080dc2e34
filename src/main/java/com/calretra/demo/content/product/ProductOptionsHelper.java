/*
 * Holds a product's option choices and turns them into the item list that the option rows show,
 * plus the option lists to send with the product. Choices live in maps keyed by option code or
 * option id. onOptionValueSelected, onDateSelected and the delayed text path write to those maps
 * and then call updateProductOptionItems, which rebuilds every item from the product's options and
 * the maps. A rebuild also refreshes both selected-option lists and the all-required flag. It
 * posts the new items only when asked to, and init performs the first such post.
 */
package com.calretra.demo.content.product;

import android.os.Handler;
import android.text.Editable;
import android.util.SparseArray;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calretra.common.OptionHolder;
import com.calretra.demo.content.product.item.ProductBaseOptionItem;
import com.calretra.demo.content.product.item.ProductCustomDateOptionItem;
import com.calretra.demo.content.product.item.ProductCustomDropdownOptionItem;
import com.calretra.demo.content.product.item.ProductCustomOptionItem;
import com.calretra.demo.content.product.item.ProductCustomTextOptionItem;
import com.calretra.demo.content.product.item.ProductOptionItem;
import com.calretra.demo.utilities.NumberUtilsKt;
import com.calretra.demo.utilities.ProductUtils;
import com.calretra.sdk.model.cart.ConfigurableOption;
import com.calretra.sdk.model.cart.CustomConfigurableOption;
import com.calretra.sdk.model.shop.CustomOption;
import com.calretra.sdk.model.shop.CustomOptionValue;
import com.calretra.sdk.model.shop.Option;
import com.calretra.sdk.model.shop.OptionValue;
import com.calretra.sdk.model.shop.Product;
import com.calretra.sdk.model.shop.Variant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ProductOptionsHelper {
    private final MutableLiveData<List<ProductBaseOptionItem>> productOptionItems = new MutableLiveData<>();

    private final List<ConfigurableOption> selectedConfigurableOptions = new ArrayList<>();
    private final List<CustomConfigurableOption> selectedCustomConfigurableOptions = new ArrayList<>();
    /**
     * Chosen value per simple option code. A null value, which is stored when a choice is cleared,
     * reads as not chosen.
     */
    private final Map<String, OptionValue> optionValuesMap = new HashMap<>();
    /**
     * Custom option choices are keyed by optionId: text and dates are kept as raw strings, and
     * dropdowns as the chosen holder.
     */
    private final SparseArray<String> selectedCustomOptionTextValue = new SparseArray<>();
    private final SparseArray<String> selectedCustomOptionDateValue = new SparseArray<>();
    private final SparseArray<OptionHolder<CustomOptionValue>> selectedCustomOptionDropdownValue = new SparseArray<>();
    private final List<Option> options;
    private final List<CustomOption> customOptions;
    private final List<Variant> optionsAvailable;

    /**
     * Result of the latest rebuild, and false until the first one runs.
     */
    private boolean areAllRequiredOptionsSelected;

    /**
     * Built with the no-argument Handler, so it posts to the Looper of the thread that constructs
     * the helper, and that thread must have a Looper.
     */
    private final Handler afterTextChangedHandler = new Handler();
    private Runnable afterTextChangedDelayed;

    private ProductOptionsListener productOptionsListener;

    ProductOptionsHelper(Product product) {
        // Missing lists on the product become empty lists, so the rebuild loops never see null.
        this.options = product.getOptions() != null ? product.getOptions() : Collections.emptyList();
        this.customOptions = product.getCustomOptions() != null ? product.getCustomOptions() : Collections.emptyList();
        this.optionsAvailable = product.getOptionsAvailable() != null ? product.getOptionsAvailable() : Collections.emptyList();
    }

    public void setProductOptionsListener(ProductOptionsListener listener) {
        this.productOptionsListener = listener;
    }

    public void removeProductOptionsListener() {
        this.productOptionsListener = null;
    }

    public void init() {
        // Posts the first item list. If nothing required is missing, it also tells the listener
        // with true. For example, a product with no simple options and no required custom options
        // reaches the listener right here.
        updateProductOptionItems(true, true);
    }

    LiveData<List<ProductBaseOptionItem>> productOptionItems() {
        return productOptionItems;
    }

    void onDateSelected(int year, int monthOfYear, int dayOfMonth, ProductCustomOptionItem productCustomOptionItem) {
        // monthOfYear is zero-based and is shifted inside makeDate. The rebuild posts the new list
        // so the date row shows the value.
        String s = makeDate(year, monthOfYear, dayOfMonth);
        selectedCustomOptionDateValue.put(productCustomOptionItem.optionId, s);
        updateProductOptionItems(true);
    }

    private void afterTextChangedDelayed(ProductCustomTextOptionItem productCustomTextOptionItem, Editable s) {
        // Stores the item's text field rather than s. The rebuild does not post, so the shown list
        // is not replaced while the field is being edited, but the selection lists and the flag
        // still update.
        selectedCustomOptionTextValue.put(productCustomTextOptionItem.optionId, productCustomTextOptionItem.text);
        updateProductOptionItems(false);
    }

    // Debounces text input so the options are only recomputed once typing pauses.
    void afterTextChanged(final ProductCustomTextOptionItem productCustomTextOptionItem, final Editable s) {
        afterTextChangedHandler.removeCallbacks(afterTextChangedDelayed);
        // Each call captures the latest item in a new runnable after cancelling the previous one,
        // so only the last edit in a burst runs. For example, keys at 0, 300 and 600 ms give a
        // single run at 1600 ms.
        afterTextChangedDelayed = () -> afterTextChangedDelayed(productCustomTextOptionItem, s);
        afterTextChangedHandler.postDelayed(afterTextChangedDelayed, 1000);
    }

    void updateProductOptionItems(boolean isUserInteracted) {
        updateProductOptionItems(isUserInteracted, false);
    }

    void updateProductOptionItems(boolean isUserInteracted, boolean getPaymentOptionJustForce) {
        // The capacity is an upper bound, because custom options of an unknown type add no item.
        List<ProductBaseOptionItem> items = new ArrayList<>(options.size() + customOptions.size());
        List<ConfigurableOption> configurableOptions = new ArrayList<>();
        List<CustomConfigurableOption> customConfigurableOptions = new ArrayList<>();
        boolean allRequiredOptionsSelected = true;
        boolean allRequiredSimpleOptionsSelected = true;
        boolean allRequiredCustomOptionsSelected = true;
        for (Option option : options) {
            OptionHolder<OptionValue> optionValue = getSelectedOptionValue(option.code);
            // Every simple option counts as required: any one without a stored value makes the
            // whole check false.
            if(allRequiredSimpleOptionsSelected && optionValue == null) {
                allRequiredSimpleOptionsSelected = false;
            }
            if (optionValue != null) {
                configurableOptions.add(toConfigurableOption(option.code, optionValue.value));
            }
            // The row lists the values that ProductUtils.getAvailableValues returns for this
            // option's values and the product's variants, with the current choice, or null,
            // attached.
            items.add(new ProductOptionItem(option.code, option.label, toOptionHolderList(ProductUtils.getAvailableValues(option.values, optionsAvailable)), optionValue));
        }

        for (CustomOption customOption : customOptions) {
            ProductBaseOptionItem.Type type = mapType(customOption.getType());
            // Custom types other than field, drop_down and date map to null, and such options get
            // neither a row nor a sent value.
            if (type == null)
                continue;
            // A one-element value array is sent with the option. Text and date use the stored
            // string, which is empty when unset, and dropdown uses the chosen value's id, or a
            // null array when nothing is chosen.
            final String selectedValue[];
            switch (type) {
                case TEXT:
                    String customText = getSelectedCustomOptionTextValue(customOption.getOptionId());
                    selectedValue = new String[]{customText};
                    items.add(new ProductCustomTextOptionItem(customOption.getTitle(), customOption, customText));
                    break;
                case DROPDOWN:
                    List<OptionHolder<CustomOptionValue>> optionValues = toCustomOptionHolderList(customOption.getValues());
                    OptionHolder<CustomOptionValue> selectedCustomOptionValue = getSelectedCustomOptionDropdownValue(customOption.getOptionId());
                    selectedValue = selectedCustomOptionValue == null ? null : new String[]{selectedCustomOptionValue.value.getValueId()};
                    items.add(new ProductCustomDropdownOptionItem(customOption.getTitle(), customOption, optionValues, selectedCustomOptionValue));
                    break;
                case DATE:
                    String customDate = getSelectedCustomOptionDateValue(customOption.getOptionId());
                    selectedValue = new String[]{customDate};
                    items.add(new ProductCustomDateOptionItem(customOption.getTitle(), customOption, customDate));
                    break;
                default:
                    Timber.w("Skipping unsupported type: %s", type);
                    continue;
            }
            // A blank value (null, empty or only spaces) neither satisfies a required option nor
            // gets sent. For example, text of two spaces still yields a row, but it yields no
            // CustomConfigurableOption and, if the option is required, makes the check false.
            boolean isValidSelectedValue = isValidSelectedValue(selectedValue);
            if(allRequiredCustomOptionsSelected && customOption.isRequired() && !isValidSelectedValue)
                allRequiredCustomOptionsSelected = false;
            if (isValidSelectedValue) {
                CustomConfigurableOption optionWithValue = new CustomConfigurableOption();
                optionWithValue.setOptionId(customOption.getOptionId());
                optionWithValue.setValue(selectedValue);
                customConfigurableOptions.add(optionWithValue);
            }
        }

        // The contents are swapped in place so that the unmodifiable views handed out by the
        // getters show the new selections.
        replaceList(selectedConfigurableOptions, configurableOptions);
        replaceList(selectedCustomConfigurableOptions, customConfigurableOptions);

        if (isUserInteracted) {
            // postValue delivers on the main thread. If several posts arrive before delivery,
            // observers see only the last list.
            productOptionItems.postValue(items);
        }

        allRequiredOptionsSelected = allRequiredCustomOptionsSelected && allRequiredSimpleOptionsSelected;
        areAllRequiredOptionsSelected = allRequiredOptionsSelected;
        // Called on every rebuild while everything required is chosen, so the listener may hear
        // this many times. With no listener, the flag is still stored.
        if (allRequiredOptionsSelected && productOptionsListener != null)
            productOptionsListener.onAllOptionsSelected(getPaymentOptionJustForce);
    }

    boolean areAllRequiredOptionsSelected() {
        return areAllRequiredOptionsSelected;
    }

    private static <T> void replaceList(List<T> l1, List<T> l2) {
        l1.clear();
        if(l2 != null)
            l1.addAll(l2);
    }

    List<ConfigurableOption> getSelectedConfigurableOptions() {
        return Collections.unmodifiableList(selectedConfigurableOptions);
    }

    List<CustomConfigurableOption> getSelectedCustomConfigurableOptions() {
        return Collections.unmodifiableList(selectedCustomConfigurableOptions);
    }

    private static boolean isValidSelectedValue(String[] selectedValue) {
        return selectedValue != null
                && selectedValue.length >= 1
                && selectedValue[0] != null
                && !selectedValue[0].trim().isEmpty();
    }

    private static List<OptionHolder<OptionValue>> toOptionHolderList(List<OptionValue> list) {
        List<OptionHolder<OptionValue>> holderList = new ArrayList<>(list.size());
        for (OptionValue value : list) {
            holderList.add(toOptionHolder(value));
        }
        return holderList;
    }

    private static ConfigurableOption toConfigurableOption(String optionCode, OptionValue optionValue) {
        ConfigurableOption configurableOption = new ConfigurableOption();
        configurableOption.setCode(optionCode);
        // The option value string must be an integer; parseInt throws NumberFormatException
        // otherwise.
        configurableOption.setValue(Integer.parseInt(optionValue.getValue()));
        return configurableOption;
    }

    private static List<OptionHolder<CustomOptionValue>> toCustomOptionHolderList(List<CustomOptionValue> list) {
        // A null value list yields an empty, immutable list.
        if (list == null) {
            return Collections.emptyList();
        }
        List<OptionHolder<CustomOptionValue>> holderList = new ArrayList<>(list.size());
        for (CustomOptionValue value : list) {
            holderList.add(toCustomOptionHolder(value));
        }
        return holderList;
    }

    private static OptionHolder<OptionValue> toOptionHolder(OptionValue optionValue) {
        return new OptionHolder<>(optionValue.getLabel(), optionValue);
    }

    private static OptionHolder<CustomOptionValue> toCustomOptionHolder(CustomOptionValue customOptionValue) {
        return new OptionHolder<>(customOptionValue.getTitle(), customOptionValue);
    }

    private OptionHolder<OptionValue> getSelectedOptionValue(String optionCode) {
        // Wraps the stored value in a new holder on each call, labelled with the value's label.
        OptionValue optionValue = optionValuesMap.get(optionCode);
        return optionValue == null ? null : toOptionHolder(optionValue);
    }

    private String getSelectedCustomOptionTextValue(int optionId) {
        // Unset text reads as an empty string, which the rebuild treats as not chosen; dates below
        // follow the same rule.
        String value = selectedCustomOptionTextValue.get(optionId);
        return value == null ? "" : value;
    }

    private String getSelectedCustomOptionDateValue(int optionId) {
        String value = selectedCustomOptionDateValue.get(optionId);
        return value == null ? "" : value;
    }

    private OptionHolder<CustomOptionValue> getSelectedCustomOptionDropdownValue(int optionId) {
        return selectedCustomOptionDropdownValue.get(optionId);
    }

    private static String makeDate(int year, int monthOfYear, int dayOfMonth) {
        // Builds year, month and day joined by hyphens, followed by " 00:00:00". monthOfYear is
        // moved from zero-based to one-based, so 0 becomes month 1, and month and day each pass
        // through numberToDoubleDigit.
        int month = monthOfYear + 1;
        return year + "-" + NumberUtilsKt.numberToDoubleDigit(month) + "-" + NumberUtilsKt.numberToDoubleDigit(dayOfMonth) + " 00:00:00";
    }


    private static ProductBaseOptionItem.Type mapType(String type) {
        // Maps the option type strings found in the product data, and returns null for anything
        // else.
        switch (type) {
            case "field":
                return ProductBaseOptionItem.Type.TEXT;
            case "drop_down":
                return ProductBaseOptionItem.Type.DROPDOWN;
            case "date":
                return ProductBaseOptionItem.Type.DATE;
        }
        return null;
    }

    public void onOptionValueSelected(ProductBaseOptionItem item, int position) {
        // Save selected index or value

        if(item instanceof ProductCustomTextOptionItem) {
            ProductCustomTextOptionItem customTextOptionItem = (ProductCustomTextOptionItem) item;
            selectedCustomOptionTextValue.put(customTextOptionItem.optionId, customTextOptionItem.text);
        } else if(item instanceof ProductCustomDateOptionItem) {
            ProductCustomDateOptionItem customDateOptionItem = (ProductCustomDateOptionItem) item;
            selectedCustomOptionDateValue.put(customDateOptionItem.optionId, customDateOptionItem.selectedDate);
        } else if(item instanceof ProductCustomDropdownOptionItem) {
            ProductCustomDropdownOptionItem customDropdownOptionItem =  (ProductCustomDropdownOptionItem) item;
            selectedCustomOptionDropdownValue.put(customDropdownOptionItem.optionId, customDropdownOptionItem.selectedValue);
        } else if(item instanceof ProductOptionItem) {
            ProductOptionItem optionItem = (ProductOptionItem) item;
            optionValuesMap.put(optionItem.optionCode,
                    optionItem.selectedValue == null
                            ? null
                            : optionItem.selectedValue.value);
        }
        updateProductOptionItems(true);
    }

    public interface ProductOptionsListener {
        /**
         * Within this class, only the rebuild started by init passes true; every other rebuild
         * passes false.
         */
        void onAllOptionsSelected(boolean getPaymentOptionsJustForce);
    }


}
