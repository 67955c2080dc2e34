package com.calretra.sdk.model.cart;

import com.calretra.sdk.model.shop.CustomOption;
import com.calretra.sdk.model.shop.CustomOptionValue;
import com.calretra.sdk.model.shop.Product;

import java.util.List;

/**
 * This class is a custom configurable option validator. It is able to validate
 * the main types of options, including drop_down, date and field.
 */
public class CustomConfigurableOptionValidator {

    /**
     * Whole-string pattern for "yyyy-MM-dd HH:mm:ss". It checks digit counts only, so a month of
     * 99 still matches.
     */
    private final String RZLV_DATE_REGEX = "(\\d{4})-(\\d{2})-(\\d{2}) (\\d{2}):(\\d{2}):(\\d{2})";

    /**
     * Class constructor
     */
    public CustomConfigurableOptionValidator() {
    }

    /**
     * A factory method, responsible to provide the proper validator based on the type of the field.
     *
     * @param product             the product
     * @param customConfigurableOption the customConfigurableOption
     * @param type                    type of the constant.
     * @return the result of the validation
     */
    protected boolean validate(Product product, CustomConfigurableOption customConfigurableOption, String type) {
        // Unknown types are always invalid. A null type throws NullPointerException.
        switch (type) {
            case "drop_down":
                return validateDropDownField(customConfigurableOption, product.getCustomOptions());
            case "date":
                return validateDateField(customConfigurableOption, product.getCustomOptions());
            case "field":
                return validateTextField(customConfigurableOption, product.getCustomOptions());

            default:
                return false;
        }
    }

    /**
     * Validates a text field.
     *
     * @param customConfigurableOption the custom configurable option which needs to be validated
     * @param customOptions   the list of Custom Options
     * @return the result of the validation
     */
    private boolean validateTextField(CustomConfigurableOption customConfigurableOption, List<CustomOption> customOptions) {
        boolean isValid = false;
        String[] values = customConfigurableOption.getValue();
        CustomOption expectedCustomOption = null;

        // find the proper option
        if (customOptions != null) {
            // There is no break, so if option ids repeat, the last match wins. With no match the
            // option is invalid.
            for (CustomOption option : customOptions) {
                if (option.getOptionId() == customConfigurableOption.getOptionId()) {
                    expectedCustomOption = option;
                }
            }
        }
        if (expectedCustomOption != null) {

            /* rule 1: there should be a value */
            boolean valuesOk = values != null && values.length > 0;

            /* rule 2: mandatory field should have value */
            if (expectedCustomOption.isRequired()) {
                // Only the first element is checked. A required text field needs at least one
                // non-whitespace character. An optional one only needs a non-null first element.
                valuesOk = valuesOk && values[0] != null && !values[0].trim().isEmpty();
            } else {
                valuesOk = valuesOk && (values[0] != null);
            }

            isValid = valuesOk;
        }
        return isValid;
    }

    /**
     * Validate a dropdown field.
     *
     * @param customConfigurableOption the custom configurable option which needs to be validated
     * @param customOptions  the list of product custom options
     * @return the result of the validation
     */
    private boolean validateDropDownField(CustomConfigurableOption customConfigurableOption, List<CustomOption> customOptions) {
        boolean isValid;
        String[] values = customConfigurableOption.getValue();
        CustomOption expectedCustomOption = null;

        // find the proper option
        if (customOptions != null) {
            for (CustomOption option : customOptions) {

                if (option.getOptionId() == customConfigurableOption.getOptionId()) {
                    expectedCustomOption = option;
                }
            }
        }
        // A drop-down with no value list on the product is always invalid.
        if (expectedCustomOption != null && expectedCustomOption.getValues() != null) {

            /* rule 1: there should be a value */
            boolean valuesOk = values != null && values.length > 0;

            /* rule 2: mandatory field should have value */
            if (expectedCustomOption.isRequired()) {
                valuesOk = valuesOk && values[0] != null;
            }

            /* rule 3: the value should be one of the options provided */
            boolean optionsOk = false;
            // This applies to optional fields too. A value that matches none of the product's
            // value ids is invalid even when the field is not required.
            for (CustomOptionValue customOptionValue : expectedCustomOption.getValues()) {
                if (values != null && values.length > 0 && values[0] != null) {
                    if (values[0].equals(customOptionValue.getValueId()))
                        optionsOk = true;
                }
            }

            isValid = valuesOk && optionsOk;
        } else {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Validate a date field.
     *
     * @param customConfigurableOption the custom configurable option which needs to be validated
     * @param customOptions  the list of product custom options
     * @return the result of the validation
     */
    private boolean validateDateField(CustomConfigurableOption customConfigurableOption, List<CustomOption> customOptions) {
        // rule 1: mandatory field should have value (if value is not null, it does not mean it is valid)
        // rule 2: date should match the date regex
        boolean isValid;
        String[] value = customConfigurableOption.getValue();

        CustomOption expectedCustomOption = null;
        if (customOptions != null) {
            for (CustomOption option : customOptions) {
                if (option.getOptionId() == customConfigurableOption.getOptionId()) {
                    expectedCustomOption = option;
                }
            }
        }

        if (expectedCustomOption != null) {

            // An empty or null array is invalid even for an optional date.
            boolean valueOk = value != null && value.length > 0;
            if (expectedCustomOption.isRequired()) {
                valueOk = valueOk && value[0] != null;
            }
            // An optional date whose first element is null passes without the regex check. Any
            // non-null value must match the pattern.
            if (value != null && value.length > 0 && value[0] != null) {

                boolean dateOk = value[0].matches(RZLV_DATE_REGEX);

                isValid = valueOk && dateOk;
            } else {
                isValid = valueOk;
            }
        } else {
            isValid = false;
        }

        return isValid;
    }
}
