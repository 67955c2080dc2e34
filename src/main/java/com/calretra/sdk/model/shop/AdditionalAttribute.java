/*
 * Holds one code, label and value triple parsed from JSON, created only through jsonToEntity
 * because the constructor and setters are private. Parsing accepts either
 * attribute_code/attribute_value or the shorter code/value keys, while entityToJson always writes
 * the long keys, so a round trip normalises the key names. The list helpers apply the
 * single-object conversions element by element, and every converter logs and returns null on an
 * exception.
 */
package com.calretra.sdk.model.shop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calretra.sdk.logger.RezLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdditionalAttribute implements Serializable {

    private static final String TAG = AdditionalAttribute.class.getSimpleName();

    private String attributeCode;

    private String attributeLabel;

    private String attributeValue;

    private AdditionalAttribute() {
    }

    @Override
    public String toString() {
        return "AdditionalAttribute{" +
                "attributeCode='" + attributeCode + '\'' +
                ", attributeLabel='" + attributeLabel + '\'' +
                ", attributeValue='" + attributeValue + '\'' +
                '}';
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        AdditionalAttribute that = (AdditionalAttribute) obj;

        if (!attributeCode.equals(that.attributeCode)) return false;
        if (!attributeLabel.equals(that.attributeLabel)) return false;
        return attributeValue.equals(that.attributeValue);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, so equal attributes hash alike. It starts from a
        // seed of 17 and multiplies by 31 at each step.
        int result = 17;
        result = 31 * result + attributeCode.hashCode();
        result = 31 * result + attributeLabel.hashCode();
        result = 31 * result + attributeValue.hashCode();
        return result;
    }

    @Nullable
    public static AdditionalAttribute jsonToEntity(@NonNull JSONObject json) {
        try {
            AdditionalAttribute result = new AdditionalAttribute();

            // The long key wins when present; otherwise the short key is read, so
            // {"code":"color","value":"red"} gives attributeCode color and attributeValue red. The
            // label has no alternative key.
            result.setAttributeCode(json.optString(FieldNames.ATTRIBUTE_CODE, json.optString(FieldNames.ATTRIBUTE_CODE_FALLBACK)));
            result.setAttributeLabel(json.optString(FieldNames.ATTRIBUTE_LABEL));
            result.setAttributeValue(json.optString(FieldNames.ATTRIBUTE_VALUE, json.optString(FieldNames.ATTRIBUTE_VALUE_FALLBACK)));
            return result;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    @Nullable
    public static List<AdditionalAttribute> jsonArrayToList(@NonNull JSONArray jsonArray) {
        try {
            List<AdditionalAttribute> result = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws for an element that isn't an object, and the catch then
                // discards the whole list instead of returning the items already read.
                result.add(jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return result;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    @Nullable
    public JSONObject entityToJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(FieldNames.ATTRIBUTE_CODE, attributeCode);
            json.put(FieldNames.ATTRIBUTE_LABEL, attributeLabel);
            json.put(FieldNames.ATTRIBUTE_VALUE, attributeValue);
            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    @Nullable
    public static JSONArray entityListToJsonArray(@NonNull List<AdditionalAttribute> entities) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (AdditionalAttribute entity : entities) {
                jsonArray.put(entity.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    @NonNull
    public String getAttributeCode() {
        return attributeCode;
    }

    private void setAttributeCode(@NonNull String attributeCode) {
        this.attributeCode = attributeCode;
    }

    @NonNull
    public String getAttributeLabel() {
        return attributeLabel;
    }

    private void setAttributeLabel(@NonNull String attributeLabel) {
        this.attributeLabel = attributeLabel;
    }

    @NonNull
    public String getAttributeValue() {
        return attributeValue;
    }

    private void setAttributeValue(@NonNull String attributeValue) {
        this.attributeValue = attributeValue;
    }

    /**
     * Key names shared by parsing and serialising. The _FALLBACK keys are only read, never
     * written.
     */
    public static class FieldNames {

        static final String ATTRIBUTE_CODE = "attribute_code";
        static final String ATTRIBUTE_LABEL = "attribute_label";
        static final String ATTRIBUTE_VALUE = "attribute_value";
        static final String ATTRIBUTE_CODE_FALLBACK = "code";
        static final String ATTRIBUTE_VALUE_FALLBACK = "value";
    }
}
