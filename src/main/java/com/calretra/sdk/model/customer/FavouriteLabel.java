/*
 * Holds a favourite's nickname and second name and converts them to and from JSON, either singly
 * or as lists. Favourite uses jsonToEntity and entityToJson for its labels key. Every converter
 * catches all exceptions, logs them through RezLog and returns null.
 */
package com.calretra.sdk.model.customer;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavouriteLabel {

    private static final String TAG = "FavouriteLabel";

    private String nickname;
    private String futureName;

    public FavouriteLabel(String nickname, String futureName) {
        this.nickname = nickname;
        this.futureName = futureName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFutureName() {
        return futureName;
    }

    public void setFutureName(String futureName) {
        this.futureName = futureName;
    }

    /**
     * A null jsonObject throws inside the try and returns null, which is how Favourite ends up
     * with null labels when its labels key is absent. Missing keys become empty strings.
     */
    public static FavouriteLabel jsonToEntity(JSONObject jsonObject) {
        try {
            return new FavouriteLabel(
                    jsonObject.optString(FavouriteLabel.FieldNames.NICKNAME),
                    jsonObject.optString(FavouriteLabel.FieldNames.FUTURE_NAME)
            );
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * A null array, or a single element that is not a JSON object, makes the whole result null.
     */
    public static List<FavouriteLabel> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<FavouriteLabel> labels = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                labels.add(
                        FavouriteLabel.jsonToEntity(jsonArray.getJSONObject(i))
                );
            }
            return labels;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FavouriteLabel.FieldNames.NICKNAME, nickname);
            jsonObject.put(FavouriteLabel.FieldNames.FUTURE_NAME, futureName);
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }


    /**
     * A null list or a null element yields null rather than a partial array.
     */
    public static JSONArray entityListToJsonArray(List<FavouriteLabel> modifiers) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (FavouriteLabel modifier : modifiers) {
                jsonArray.put(modifier.entityToJson());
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

        FavouriteLabel that = (FavouriteLabel) o;

        // Both fields are dereferenced on this object, so equals and hashCode need nickname and
        // futureName to be non-null. Instances from jsonToEntity meet this, because optString
        // gives empty strings for missing keys.
        if (!nickname.equals(that.nickname)) {
            return false;
        }
        return futureName.equals(that.futureName);
    }

    @Override
    public int hashCode() {
        int result = nickname.hashCode();
        result = 31 * result + futureName.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "FavouriteLabel{" +
                "nickname='" + nickname + '\'' +
                ", futureName='" + futureName + '\'' +
                '}';
    }


    /**
     * Package-private, so only code in this package can reference these keys. The futureName key
     * is written in camel case, unlike the underscore keys of the other models.
     */
    static class FieldNames {
        static final String NICKNAME = "nickname";
        static final String FUTURE_NAME = "futureName";
    }
}
