/*
 * Immutable choice for a form block: an integer value with a text description, converted to and
 * from org.json singly or as lists.
 */
package com.calretra.sdk.ssp.model.form;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectionOption {
  static final String TAG = "SspActAnswer";

  static class FieldNames {
    final static String VALUE = "value";
    final static String DESCRIPTION = "description";
  }

  /**
   * Final and set only by the constructor, so an option never changes after parsing.
   */
  private final int value;
  private final String description;

  private SelectionOption(int value, String description) {
    this.value = value;
    this.description = description;
  }

  public int getValue() {
    return value;
  }

  public String getDescription() {
    return description;
  }

  /**
   * Returns null from the catch when a put fails.
   */
  public JSONObject entityToJson() {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put(FieldNames.VALUE, this.value);
      jsonObject.put(FieldNames.DESCRIPTION, this.description);
      return jsonObject;
    } catch (Exception e) {
      RezLog.e(TAG, e);
      return null;
    }
  }

  /**
   * Absent keys give 0 and "", so the description is never null, which equals and hashCode rely
   * on; optInt also coerces numeric text, so {"value":"3"} gives value 3.
   */
  public static SelectionOption jsonToEntity(JSONObject jsonObject) {
    if (jsonObject != null) {
      try {
        return new SelectionOption(jsonObject.optInt(SelectionOption.FieldNames.VALUE),
                jsonObject.optString(SelectionOption.FieldNames.DESCRIPTION));
      } catch (Exception e) {
        RezLog.e(TAG, e.toString());
      }
    }
    return null;
  }

  /**
   * A null list throws inside the try, and null is returned.
   */
  public static JSONArray entityListToJsonArray(List<SelectionOption> entityList) {
    try {
      JSONArray jsonArray = new JSONArray();
      for (SelectionOption entity : entityList) {
        jsonArray.put(entity.entityToJson());
      }
      return jsonArray;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * A non-object element aborts parsing, and the whole result is null.
   */
  public static List<SelectionOption> jsonArrayToList(JSONArray jsonArray) {
    if (jsonArray != null) {
      try {
        List<SelectionOption> entityList = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
          entityList.add(SelectionOption.jsonToEntity(jsonArray.getJSONObject(index)));
        }
        return entityList;
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
    return null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SelectionOption)) return false;

    SelectionOption that = (SelectionOption) o;

    if (value != that.value) return false;
    return description.equals(that.description);

  }

  @Override
  public int hashCode() {
    // Description hash first, then value: description "" and value 2 give 31 * 0 + 2 = 2.
    int result = description.hashCode();
    result = 31 * result + value;
    return result;
  }
}
