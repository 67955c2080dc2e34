/*
 * Stores ad and placement ids per entity id, plus one shared category entry, as JSON strings in a
 * private SharedPreferences file named after TAG. getPlacementInfo prefers the category entry,
 * then the entity's own entry, then a "browse" placeholder. Saving a product entry also deletes
 * the category entry, so the next lookup falls through to that product. Each preferences access
 * catches and logs any exception, so a failed read looks like a missing entry and a failed write
 * is silently dropped.
 */
package com.calretra.sdk.core.managers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.shop.Placement;

@Deprecated
public final class PlacementManager {
    public static final String TAG = "PlacementManager";
    private static final String CATEGORY_ID = "CategoryId";

    /**
     * Trace: with a stored category entry whose placement id is non-empty, that entry is returned
     * for every entity id. With no category entry and an entity entry whose placement id is
     * "null", the browse placeholder is returned.
     */
    Placement getPlacementInfo(Context context, String entityId) {

        Placement defaultPlacement = getBrowsePlaceholder();
        Placement placement = getCategoryPlacement(context);

        // A category entry with an empty placement id counts as absent and falls through to the
        // entity lookup.
        if (placement != null && !placement.getPlacementId().equals("")) {
            RezLog.i(TAG, "Applying Category placement for Product");
        } else {
            RezLog.i(TAG, "No Category placement found");

            String placementString = readPlacementInfo(context, entityId);

            if (placementString != null) {
                placement = defaultPlacement.stringToEntity(placementString);

                // Both an empty id and the literal text "null" count as no placement and give the
                // placeholder.
                if (placement.getPlacementId().equals("") || placement.getPlacementId().equals("null")) {
                    placement = defaultPlacement;
                } else {
                    RezLog.i(TAG, "Found a valid Product placement");
                }
            } else {
                placement = defaultPlacement;
            }
        }

        RezLog.i(TAG, "The placement info for Id: " + entityId + ""
                + " is ad: " + placement.getAdId() + " placement: " + placement.getPlacementId());

        return placement;
    }

    /**
     * Order matters: the product entry is written first, then the category entry is removed, so
     * getPlacementInfo stops preferring the category.
     */
    void putProductPlacementInfo(Context context, String entityId, String placementId, String adId) {
        setPlacementInfo(context, entityId, placementId, adId);
        setDefaultCategoryPlacement(context);
    }

    /**
     * Returns null only when nothing non-empty is stored; a stored entry is parsed even if its
     * placement id is empty, and the caller treats that as absent.
     */
    Placement getCategoryPlacement(Context context) {
        Placement placement = new Placement();
        String placementString = readPlacementInfo(context, CATEGORY_ID);

        if (placementString != null) {
            return placement.stringToEntity(placementString);
        }

        return null;
    }

    void setCategoryPlacement(Context context, String placementId, String adId) {
        setPlacementInfo(context, CATEGORY_ID, placementId, adId);
    }

    /**
     * Default here means no category entry: lookups then use product entries or the placeholder.
     */
    public void setDefaultCategoryPlacement(Context context) {
        deletePlacement(context, CATEGORY_ID);
    }

    /**
     * Built fresh on each call, so callers may change the returned object without affecting later
     * lookups.
     */
    private Placement getBrowsePlaceholder() {
        Placement browsePlaceholder = new Placement();
        browsePlaceholder.setPlacementId("browse");
        browsePlaceholder.setAdId("browse");
        return browsePlaceholder;
    }

    private String readPlacementInfo(Context context, String entityId) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Activity.MODE_PRIVATE);

            // A missing key and a stored empty string both end in the null return below.
            String placementAdIdString = sharedPreferences.getString(entityId, "");
            if (!placementAdIdString.equals("")){
                return placementAdIdString;
            }
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }

        return null;
    }

    private void setPlacementInfo(Context context, String entityId, String placementId, String adId) {
        try {
            // Each write first removes the old key. Both edits use apply(), which updates the
            // in-memory preferences at once and writes to disk in the background.
            deletePlacement(context, entityId);
            SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Activity.MODE_PRIVATE);

            RezLog.i(TAG, "Save placement info for Id: " + entityId + " ad: " + adId + " placement: " + placementId);
            Placement placementToSave = new Placement();
            placementToSave.setAdId(adId);
            placementToSave.setPlacementId(placementId);
            sharedPreferences.edit().putString(entityId, placementToSave.entityToJson().toString()).apply();
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
    }

    private void deletePlacement(Context context, String entityId) {
        try {
            RezLog.i(TAG, "Clear Placement for id: " + entityId);
            SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
            sharedPreferences.edit().remove(entityId).apply();
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
    }
}
