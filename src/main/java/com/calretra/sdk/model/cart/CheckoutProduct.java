/*
 * Represents one product line in a checkout: an id, a float quantity, a list of code/value
 * configurable options and a list of custom configurable options. Custom options added through the
 * public add methods are kept only after a check, against either a catalogue product's option
 * definitions (using a type-specific validator) or an existing checkout product's options. JSON
 * conversion uses jsonToEntity, entityToJson and the list helpers, which CartDetails and
 * CheckoutBundleV2 call for nested products. clone deep-copies both option lists so a copy can be
 * edited on its own.
 */
package com.calretra.sdk.model.cart;

import android.text.TextUtils;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.shop.CustomOption;
import com.calretra.sdk.model.shop.Product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckoutProduct implements Serializable, Cloneable {

    /**
     * Label for RezLog entries from this class.
     */
    private static final String TAG = CheckoutProduct.class.getSimpleName();


    /**
     * Stays null until setId or jsonToEntity sets it. equals and hashCode dereference it directly,
     * so both throw while it is null.
     */
    private String id = null;

    /**
     * Defaults to 0 and is serialised as a JSON number.
     */
    private float qty;

    /**
     * configurableOptions.
     */
    private List<ConfigurableOption> configurableOptions = new ArrayList<ConfigurableOption>();

    /**
     * Starts as an empty list and is only replaced, by a fresh list, in clone. The null checks in
     * the add methods therefore always pass.
     */
    private List<CustomConfigurableOption> customOptions = new ArrayList<CustomConfigurableOption>();

    /**
     * getId.
     *
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * setId.
     *
     * @param id id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * getQty.
     *
     * @return qty
     */
    public float getQty() {
        return qty;
    }

    /**
     * setQty.
     *
     * @param qty qty
     */
    public void setQty(float qty) {
        this.qty = qty;
    }

    /**
     * addConfigurableOption.
     *
     * @param code  code
     * @param value value
     */
    public void addConfigurableOption(String code, int value) {
        // Each call appends a new entry, and entries are never merged: adding ("color", 3) twice
        // leaves two identical options in the list.
        ConfigurableOption option = new ConfigurableOption();
        option.setCode(code);
        option.setValue(value);
        this.configurableOptions.add(option);
    }

    /**
     * addCustomConfigurableOption.
     *
     * @param product product
     * @param cco     customConfigurableOption
     */
    public void addCustomConfigurableOption(Product product, CustomConfigurableOption cco) {
        CustomConfigurableOptionValidator validator = new CustomConfigurableOptionValidator();
        List<CustomOption> options = product.getCustomOptions();

        if (this.customOptions != null) {
            for (CustomOption option : options) {
                // cco is checked against each catalogue definition whose option id matches it. The
                // definition's type decides how the validator judges it.
                if (cco.getOptionId() == option.getOptionId()) {
                    RezLog.i(TAG, "Validating configurable option " + cco.getOptionId() + " with type: " + option.getType());
                    boolean valid = validator.validate(product, cco, option.getType());
                    RezLog.i(TAG, (valid ? "Valid" : "Not Valid"));
                    if (valid)
                    {
                        // A valid option is appended once per matching definition. An invalid one
                        // is dropped, and only the log line records that.
                        this.customOptions.add(cco);
                    }
                }
            }
        }
    }

    /**
     * addCustomConfigurableOption to a CheckoutProduct.
     *
     * @param checkoutProduct checkoutProduct
     * @param cco customConfigurableOption
     */
    public void addCustomConfigurableOption(CheckoutProduct checkoutProduct, CustomConfigurableOption cco) {
        // Here cco is kept only if the given checkout product already has an option with the same
        // id and cco's value is non-null.
        List<CustomConfigurableOption> options = checkoutProduct.getCustomOptions();
        if (this.customOptions != null) {
            for (CustomConfigurableOption option : options) {
                if (cco.getOptionId() == option.getOptionId()) {
                    RezLog.i(TAG, "Validating custom configurable option " + cco.getOptionId());
                    RezLog.i(TAG, (cco.getValue() != null ? "Valid" : "Not Valid"));
                    if (cco.getValue() != null) {
                        this.customOptions.add(cco);
                    }
                }
            }
        }
    }

    /**
     * getConfigurableOptions.
     *
     * @return configurableOptions
     */
    public List<ConfigurableOption> getConfigurableOptions() {
        return configurableOptions;
    }

    /**
     * getCustomOptions.
     *
     * @return customConfigurableOptions
     */
    public List<CustomConfigurableOption> getCustomOptions() {
        return customOptions;
    }

    /**
     * jsonToEntity.
     *
     * @param jsonObject jsonObject
     * @return CheckoutProduct
     */
    public static CheckoutProduct jsonToEntity(JSONObject jsonObject) {
        try {

            CheckoutProduct checkoutProduct = new CheckoutProduct();
            checkoutProduct.setId(jsonObject.optString(FieldNames.ID));
            // optDouble returns NaN for a missing or non-numeric qty, so the cast gives Float.NaN.
            // Because NaN == NaN is false, equals then reports two distinct such products as
            // unequal.
            checkoutProduct.setQty((float) jsonObject.optDouble(FieldNames.QTY));

            JSONArray configurableOptionsJsonArray = jsonObject.optJSONArray(FieldNames.CONFIGURABLE_OPTIONS);
            if (configurableOptionsJsonArray != null) {
                for (int i = 0; i < configurableOptionsJsonArray.length(); i++) {
                    // optJSONObject gives null for an element that is not an object. The next line
                    // then throws, which abandons the whole parse and returns null.
                    JSONObject configurableOptionsObj = configurableOptionsJsonArray.optJSONObject(i);
                    // Goes through addConfigurableOption. optInt yields 0 when value is missing or
                    // is not a number.
                    checkoutProduct.addConfigurableOption(configurableOptionsObj.optString(ConfigurableOption.FieldNames.CODE), configurableOptionsObj.optInt(ConfigurableOption.FieldNames.VALUE));
                }
            }

            JSONArray customOptionsJsonArray = jsonObject.optJSONArray(FieldNames.CUSTOM_OPTIONS);
            if (customOptionsJsonArray != null) {

                for (int i = 0; i < customOptionsJsonArray.length(); i++) {
                    JSONObject customOptionsObj = customOptionsJsonArray.optJSONObject(i);
                    // Parsed custom options are added straight to the list, without the validation
                    // done by addCustomConfigurableOption.
                    checkoutProduct.getCustomOptions().add(CustomConfigurableOption.jsonToEntity(customOptionsObj));
                }
            }

            return checkoutProduct;

        } catch (Exception uve) {
            RezLog.e(TAG, uve);
        }
        return null;
    }

    /**
     * entityToJson.
     *
     * @return JSONObject CheckoutProduct json
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Non-empty all-digit ids go out as JSON numbers ("42" becomes 42); others, including
            // an empty id, stay strings. A null id ends in a null return.
            jsonObject.put(CheckoutProduct.FieldNames.ID, TextUtils.isDigitsOnly(id) && !id.isEmpty() ? Long.valueOf(id) : id);
            jsonObject.put(CheckoutProduct.FieldNames.QTY, qty);
            // Both option lists are never null, so these helpers receive real lists and return
            // arrays.
            jsonObject.put(CheckoutProduct.FieldNames.CONFIGURABLE_OPTIONS, ConfigurableOption.entityListToJsonArray(configurableOptions));
            jsonObject.put(CheckoutProduct.FieldNames.CUSTOM_OPTIONS, CustomConfigurableOption.entityListToJsonArray(customOptions));
            return jsonObject;
        } catch (Exception uve) {
            RezLog.e(TAG, uve);
            return null;
        }
    }

    /**
     * jsonArrayToList.
     *
     * @param jsonArray jsonArray
     * @return List<CheckoutProduct>
     */
    public static List<CheckoutProduct> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<CheckoutProduct> list = new ArrayList<CheckoutProduct>();
            // A null array or a non-object element throws, and the whole result becomes null.
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(CheckoutProduct.jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return list;
        } catch (Exception uve) {
            RezLog.e(TAG, uve);
        }
        return null;
    }

    /**
     * entityListToJsonArray.
     *
     * @param checkoutProductList checkoutProductList
     * @return JSONArray entityListToJsonArray
     */
    public static JSONArray entityListToJsonArray(List<CheckoutProduct> checkoutProductList) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (CheckoutProduct checkoutProduct : checkoutProductList) {
                jsonArray.put(checkoutProduct.entityToJson());
            }
            return jsonArray;
        } catch (Exception uve) {
            RezLog.e(TAG, uve);
        }
        return null;
    }

    /**
     * equals.
     *
     * @param o o
     * @return boolean
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CheckoutProduct that = (CheckoutProduct) o;

        if (!id.equals(that.id)) return false;
        // Floats are compared with ==, so a NaN quantity never matches.
        if (!(qty == that.qty)) return false;
        if (!configurableOptions.equals(that.configurableOptions)) return false;
        if (!customOptions.equals(that.customOptions)) return false;

        return true;
    }

    /**
     * hashCode.
     *
     * @return int
     */
    @Override
    public int hashCode() {
        // Combines the same four fields as equals, using the usual 17/31 multiply-and-add scheme.
        int result = 17;
        result = 31 * result + id.hashCode();
        result = 31 * result + Float.valueOf(qty).hashCode();
        result = 31 * result + configurableOptions.hashCode();
        result = 31 * result + customOptions.hashCode();
        return result;
    }

    /**
     * cloneCheckoutProduct.
     *
     * @return clone, or null if cloning is not supported
     */
    public CheckoutProduct cloneCheckoutProduct() {
        CheckoutProduct checkoutProductClone = null;
        try {
            // Swallows the checked exception so callers get null instead of having to catch it.
            checkoutProductClone = clone();
        } catch (CloneNotSupportedException cne) {
            //Don't handle
        }
        return checkoutProductClone;
    }

    /**
     * clone.
     *
     * @return clone
     * @throws CloneNotSupportedException CloneNotSupportedException
     */
    @Override
    public CheckoutProduct clone() throws CloneNotSupportedException {
        // super.clone copies id and qty, but it would share the two option lists, so both lists
        // are rebuilt below.
        CheckoutProduct clone = (CheckoutProduct) super.clone();
        // Each option is cloned into a fresh list, so changing the clone's options leaves the
        // original untouched.
        clone.configurableOptions = new ArrayList<ConfigurableOption>();
        for (ConfigurableOption configurableOption : this.configurableOptions) {
            clone.configurableOptions.add(configurableOption.clone());
        }
        clone.customOptions = new ArrayList<CustomConfigurableOption>();
        for (CustomConfigurableOption cco : this.customOptions) {
            clone.customOptions.add(cco.clone());

        }
        return clone;
    }

    @Override
    public String toString() {
        // Readable dump of all fields for logging.
        return "CheckoutProduct{" +
                "id='" + id + '\'' +
                ", qty=" + qty +
                ", configurableOptions=" + configurableOptions +
                ", customOptions=" + customOptions +
                '}';
    }

    /**
     * FieldNames.
     */

    public static class FieldNames {

        /**
         * ID.
         */
        private static final String ID = "id";
        /**
         * QTY.
         */
        private static final String QTY = "qty";
        /**
         * CONFIGURABLE_OPTIONS.
         */
        private static final String CONFIGURABLE_OPTIONS = "configurable_options";

        private static final String CUSTOM_OPTIONS = "custom_options";
    }

}
