/*
 * Holds a pair of ids, an ad id and a placement id, and converts it to and from JSON objects, JSON
 * arrays and Android parcels. The no-argument constructor, and JSON input that is null, set both
 * ids to "browse". The JSON and list helpers log any exception and return null instead of
 * throwing. Category and product placements reuse all of this through subclasses that add nothing.
 * Equality and hashing compare both ids and the exact runtime class.
 */
package com.calretra.sdk.model.shop;

import android.os.Parcel;
import android.os.Parcelable;

import com.calretra.sdk.logger.RezLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Placement implements Parcelable, Serializable {
    public static final Parcelable.Creator<Placement> CREATOR = new Parcelable.Creator<Placement>() {
        @Override
        public Placement createFromParcel(Parcel source) {
            return new Placement(source);
        }

        @Override
        public Placement[] newArray(int size) {
            return new Placement[size];
        }
    };
    private static final String TAG = "Placement";
    String adId;
    String placementId;

    /**
     * Both ids start as "browse", so an object built without input still has non-null ids for
     * equals and hashCode.
     */
    public Placement() {
        super();

        this.adId = "browse";
        this.placementId = "browse";
    }

    public Placement(String adId, String placementId) {
        super();

        this.adId = adId;
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "adId:" + adId +
                " placementId:" + placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Returns null only if something inside throws; a null json yields a Placement with both ids
     * set to "browse".
     */
    static public Placement jsonToEntity(JSONObject json) {
        try {
            Placement placement = new Placement();

            String placementId = null;
            String adId = null;

            // optString gives a non-null default for absent keys, so the "browse" fallbacks below
            // take effect only when json itself is null.
            if (json != null) {
                placementId = json.optString(FieldNames.PLACEMENT_ID);
                adId = json.optString(FieldNames.AD_ID);
            }

            if (placementId != null) {
                placement.setPlacementId(placementId);
            } else {
                placement.setPlacementId("browse");
            }

            if (adId != null) {
                placement.setAdId(adId);
            } else {
                placement.setAdId("browse");
            }

            return placement;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }

        return null;
    }

    /**
     * The keys match FieldNames, so jsonToEntity can read the result back; returns null if a put
     * throws.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject json = new JSONObject();

            json.put(FieldNames.PLACEMENT_ID, placementId);
            json.put(FieldNames.AD_ID, adId);

            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes placementId before adId; the Parcel constructor must read in this same order or the
     * two ids come back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.placementId);
        dest.writeString(this.adId);
    }

    /**
     * Sets the fields straight from the parcel without going through the no-argument constructor,
     * so no "browse" defaults apply here.
     */
    protected Placement(Parcel in) {
        this.placementId = in.readString();
        this.adId = in.readString();
    }

    /**
     * Both ids on this object must be non-null. The getClass comparison means a CategoryPlacement
     * never equals a Placement or ProductPlacement with the same ids.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Placement placement = (Placement) o;

        if (!placementId.equals(placement.placementId))
            return false;
        return adId.equals(placement.adId);

    }

    /**
     * Combines the same two ids that equals compares, so equal objects get equal hashes: result =
     * 31 * (31 * 17 + placementId.hashCode()) + adId.hashCode().
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + placementId.hashCode();
        result = 31 * result + adId.hashCode();
        return result;
    }

    /**
     * Adds no state; its no-argument constructor runs Placement() implicitly, so both ids default
     * to "browse".
     */
    public static class CategoryPlacement extends Placement implements Serializable {
        public CategoryPlacement() {
        }

        public CategoryPlacement(String adId, String placementId) {
            super(adId, placementId);
        }
    }

    public static class ProductPlacement extends Placement implements Serializable {
        public ProductPlacement() {
        }

        public ProductPlacement(String adId, String placementId) {
            super(adId, placementId);
        }
    }

    public static class FieldNames {
        public static final String PLACEMENT_ID = "placement_id";
        public static final String AD_ID = "ad_id";
    }

    /**
     * Does not read this instance; returns null when the string is not a valid JSON object.
     */
    public Placement stringToEntity(String jsonString) {
        try {
            return jsonToEntity(new JSONObject(jsonString));
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }

        return null;
    }

    /**
     * A null array, or any element that is not a JSON object, makes the whole call return null
     * rather than a partial list.
     */
    static public List<Placement> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<Placement> placements = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                placements.add(jsonToEntity(jsonArray.getJSONObject(i)));
            }

            return placements;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }

        return null;
    }

    /**
     * Each element becomes one entityToJson object, in list order; a null list makes the call
     * return null.
     */
    static public JSONArray entityListToJsonArray(List<Placement> placementList) {
        try {
            JSONArray jsonArray = new JSONArray();

            for (Placement placement : placementList) {
                jsonArray.put(placement.entityToJson());
            }

            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }

        return null;
    }
}
