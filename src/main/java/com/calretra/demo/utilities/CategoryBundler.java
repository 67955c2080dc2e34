/*
 * Passes category screen arguments through an Android Bundle. toBundle stores the category, its
 * hierarchy and the navigation event as JSON strings, plus the merchant id, under fixed keys, and
 * the static getters read each one back. The getters handle a null bundle or a JSON parse failure
 * by returning null, an empty list or the default navigation event.
 */
package com.calretra.demo.utilities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calretra.demo.content.common.CheckoutNavigationEvent;
import com.calretra.sdk.model.shop.Category;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryBundler {
    /**
     * Keys shared by toBundle and the getters; the writer and every reader must use the same
     * string.
     */
    private static final String ARG_CATEGORY = "category";
    private static final String ARG_CATEGORIES_HIERARCHY = "categories_hierarchy";
    private static final String ARG_MERCHANT_ID = "merchant.id";
    private static final String ARG_NAVIGATION_EVENT = "navigation.event";

    public static Bundle toBundle(Category category, String merchantId, List<Category> categoriesHierarchy, CheckoutNavigationEvent navigationEvent) {
        Bundle arguments = new Bundle();

        // A null category leaves the key out, so getCategoryFromArgs later returns null.
        if (category != null) {
            arguments.putString(ARG_CATEGORY, category.entityToJson().toString());
        }
        JSONArray  jsonHierarchy = Category.entityListToJsonArray(categoriesHierarchy);
        if (jsonHierarchy != null) {
            arguments.putString(ARG_CATEGORIES_HIERARCHY, jsonHierarchy.toString());
        }
        arguments.putString(ARG_MERCHANT_ID, merchantId);
        // navigationEvent is dereferenced here, so it must not be null.
        arguments.putString(ARG_NAVIGATION_EVENT, navigationEvent.toJson().toString());

        return arguments;
    }

    @Nullable
    public static Category getCategoryFromArgs(@Nullable Bundle arguments) {
        Category category = null;

        if (arguments != null) {
            String jsonString = arguments.getString(ARG_CATEGORY);
            if (jsonString == null) {
                return null;
            }
            try {
                category = Category.jsonToEntity(new JSONObject(jsonString));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return category;
    }

    @NonNull
    public static List<Category> getCategoriesHierarchyFromArgs(@Nullable Bundle arguments) {
        List<Category> categoriesHierarchy = null;

        if (arguments != null) {
            String jsonString = arguments.getString(ARG_CATEGORIES_HIERARCHY);
            if (jsonString != null) {
                try {
                    categoriesHierarchy = Category.jsonArrayToList(new JSONArray(jsonString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Never returns null: a missing bundle, a missing key or a parse failure gives an
        // immutable empty list.
        if (categoriesHierarchy == null) {
            categoriesHierarchy = Collections.emptyList();
        }

        return categoriesHierarchy;
    }

    @Nullable
    public static String getMerchantIdFromArgs(@Nullable Bundle arguments) {
        return arguments != null ? arguments.getString(ARG_MERCHANT_ID) : null;
    }

    @Nullable
    public static CheckoutNavigationEvent getNavigationEventFromArgs(@Nullable Bundle arguments) {
        if(arguments != null) {
            try {
                return CheckoutNavigationEvent.fromJson(new JSONObject(arguments.getString(ARG_NAVIGATION_EVENT)));
            } catch (JSONException e) {
                // A parse failure falls through to the default event, the same result as a null
                // bundle.
                e.printStackTrace();
            }
        }
        return CheckoutNavigationEvent.getDefault();
    }
}
