/*
 * Represents a saved favourite value with its type, provider and a nested FavouriteLabel, and
 * converts it to and from JSON, either singly or as lists. Reading and writing the labels key is
 * handed to FavouriteLabel.jsonToEntity and FavouriteLabel.entityToJson. The id is assigned only
 * when parsing, because its setter is private and the public constructor leaves it null. The
 * converters log failures through RezLog and return null.
 */
package com.calretra.sdk.model.customer;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Favourite {

    private static final String TAG = "Favourite";

    private String id;
    private String value;
    private String type;
    private String provider;
    private FavouriteLabel labels;

    public Favourite() {
        // Default constructor for deserialization
    }

    /**
     * Leaves id null, so put drops the id key when such an instance is serialised.
     */
    public Favourite(String value, String type, String provider, FavouriteLabel labels) {
        this.value = value;
        this.type = type;
        this.provider = provider;
        this.labels = labels;
    }

    public String getId() {
        return id;
    }

    private void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public FavouriteLabel getLabels() {
        return labels;
    }

    public void setLabels(FavouriteLabel labels) {
        this.labels = labels;
    }

    /**
     * When labels is missing or not an object, optJSONObject yields null.
     * FavouriteLabel.jsonToEntity then catches the resulting exception and returns null, so the
     * favourite is still built, with null labels. Other missing keys become empty strings.
     */
    public static Favourite jsonToEntity(JSONObject jsonObject) {
        try {
            Favourite favourite = new Favourite();
            favourite.setId(jsonObject.optString(FieldNames.ID));
            favourite.setValue(jsonObject.optString(FieldNames.VALUE));
            favourite.setType(jsonObject.optString(FieldNames.TYPE));
            favourite.setProvider(jsonObject.optString(FieldNames.PROVIDER));
            favourite.setLabels(FavouriteLabel.jsonToEntity(jsonObject.optJSONObject(FieldNames.LABELS)));
            return favourite;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * A null array is not special-cased: it throws inside the try and the result is null. A single
     * non-object element also makes the whole result null.
     */
    public static List<Favourite> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<Favourite> favouriteList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                favouriteList.add(jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return favouriteList;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * labels must be non-null. Otherwise calling entityToJson on it throws inside the try and this
     * method returns null, so a favourite parsed without labels serialises to null.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.ID, id);
            jsonObject.put(FieldNames.VALUE, value);
            jsonObject.put(FieldNames.TYPE, type);
            jsonObject.put(FieldNames.PROVIDER, provider);
            jsonObject.put(FieldNames.LABELS, labels.entityToJson());
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public static JSONArray entityListToJsonArray(List<Favourite> favouriteList) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (Favourite favourite : favouriteList) {
                jsonArray.put(favourite.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Favourite favourite = (Favourite) o;

        // id and labels are compared null-safely. value, type and provider are dereferenced on
        // this object, so they must be non-null when equals is called.
        if (id != null ? !id.equals(favourite.id) : favourite.id != null) {
            return false;
        }
        if (!value.equals(favourite.value)) {
            return false;
        }
        if (!type.equals(favourite.type)) {
            return false;
        }
        if (!provider.equals(favourite.provider)) {
            return false;
        }
        return labels != null ? labels.equals(favourite.labels) : favourite.labels == null;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals, multiplying by 31 at each step. A null id or
        // null labels contributes 0; a null id, for example, starts the result at 0 before value's
        // hash is added.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + value.hashCode();
        result = 31 * result + type.hashCode();
        result = 31 * result + provider.hashCode();
        result = 31 * result + (labels != null ? labels.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Favourite{" +
                "id='" + id + '\'' +
                ", value='" + value + '\'' +
                ", type=" + type + '\'' +
                ", provider=" + provider + '\'' +
                ", labels=" + labels +
                '}';
    }

    /**
     * Keys shared by the parser and the serialiser.
     */
    public static class FieldNames {
        public static final String ID = "id";
        public static final String VALUE = "value";
        public static final String TYPE = "type";
        public static final String PROVIDER = "provider";
        public static final String LABELS = "labels";
    }
}
