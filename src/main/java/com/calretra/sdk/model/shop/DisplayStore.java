/*
 * Converts store records, each an int id, a name and a CalretraLocation, between org.json objects
 * and Java objects, one item or a list at a time. The location is handed to CalretraLocation in
 * both directions. Every conversion returns null on failure instead of throwing, and logs the
 * exception through RezLog.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.history.CalretraLocation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisplayStore {

    private static final String TAG = DisplayStore.class.getSimpleName();

    private int id;
    private String name;
    private CalretraLocation location;

    private DisplayStore(){
    }

    /**
     * When keys are missing, optInt gives 0 for the id and optString gives an empty string for the
     * name.
     */
    public static DisplayStore jsonToEntity(JSONObject jsonObject) {
        try {
            DisplayStore store = new DisplayStore();
            store.setId(jsonObject.optInt(FieldNames.ID));
            store.setName(jsonObject.optString(FieldNames.NAME));
            // A missing or non-object location passes null on to CalretraLocation.jsonToEntity.
            JSONObject jsonLocation = jsonObject.optJSONObject(FieldNames.LOCATION);
            store.setLocation(CalretraLocation.jsonToEntity(jsonLocation));
            return store;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * A null array returns null without logging. A non-object element makes getJSONObject throw,
     * which is logged and also returns null. Otherwise elements are kept in array order.
     */
    public static List<DisplayStore> jsonArrayToList(JSONArray jsonArray){
        if (jsonArray == null) {
            return null;
        }
        try {
            List<DisplayStore> displayStores = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                displayStores.add(DisplayStore.jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return displayStores;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return null;
    }

    /**
     * A null location makes location.entityToJson() throw. The exception is caught, so the whole
     * store serializes to null.
     */
    public JSONObject entityToJson(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.ID, id);
            jsonObject.put(FieldNames.NAME, name);
            jsonObject.put(FieldNames.LOCATION, location.entityToJson());
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return null;
    }

    /**
     * A null list returns null directly; otherwise each store is serialized in list order.
     */
    public static JSONArray entityListToJsonArray(List<DisplayStore> displayStores){
        if (displayStores != null) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (DisplayStore displayStore : displayStores) {
                    jsonArray.put(displayStore.entityToJson());
                }
                return jsonArray;
            } catch (Exception e) {
                RezLog.e(TAG, e);
            }
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CalretraLocation getLocation() {
        return location;
    }

    private void setId(int id) {
        this.id = id;
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setLocation(CalretraLocation location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "DisplayStore{" + "id=" + id + ", name='" + name + '\'' + ", location=" + location + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DisplayStore that = (DisplayStore) o;

        if (id != that.id) return false;
        // Unlike DisplayProduct, name and location are compared null-safely, so two stores with
        // equal ids and null names and locations are equal.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return location != null ? location.equals(that.location) : that.location == null;

    }

    @Override
    public int hashCode() {
        // Starts from the int id and folds in name and location with factor 31, using 0 for a
        // null, to match the null-safe equals.
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        return result;
    }

    static class FieldNames {
        static final String ID = "id";
        static final String LOCATION = "location";
        static final String NAME = "name";
    }
}
