/*
 * Immutable set of date rules for a form block: a flag that limits choices to future days, plus
 * start and end limits kept as raw strings. jsonToEntity reads the three keys from whatever object
 * it gets, which for Data is the block itself, and builds an instance for any non-null input. No
 * dates are parsed and no order between the limits is checked.
 */
package com.calretra.sdk.ssp.model.form;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DateConditions {
  static final String TAG = "SspActAnswer";

  static class FieldNames {
    final static String ONLY_SHOW_DAYS_IN_FUTURE = "onlyShowDaysInFuture";
    final static String START_DATE_LIMIT = "startDateLimit";
    final static String END_DATE_LIMIT = "endDateLimit";
  }

  private final boolean onlyShowDaysInFuture;
  private final String startDateLimit;
  private final String endDateLimit;

  private DateConditions(boolean onlyShowDaysInFuture, String startDateLimit, String endDateLimit) {
    this.onlyShowDaysInFuture = onlyShowDaysInFuture;
    this.startDateLimit = startDateLimit;
    this.endDateLimit = endDateLimit;
  }

  public boolean onlyShowDaysInFuture() {
    return this.onlyShowDaysInFuture;
  }

  public String getStartDateLimit() {
    return this.startDateLimit;
  }

  public String getEndDateLimit() {
    return this.endDateLimit;
  }

  /**
   * Writes all three keys; for an instance from jsonToEntity none is null, so none is dropped.
   */
  public JSONObject entityToJson() {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put(DateConditions.FieldNames.ONLY_SHOW_DAYS_IN_FUTURE, this.onlyShowDaysInFuture);
      jsonObject.put(DateConditions.FieldNames.START_DATE_LIMIT, this.startDateLimit);
      jsonObject.put(DateConditions.FieldNames.END_DATE_LIMIT, this.endDateLimit);
      return jsonObject;
    } catch (Exception e) {
      RezLog.e(TAG, e);
    }
    return null;
  }

  /**
   * Absent keys give false and "", so even {} produces an instance; org.json's optBoolean also
   * accepts the strings "true" and "false".
   */
  public static DateConditions jsonToEntity(JSONObject jsonObject) {
    if (jsonObject != null) {
      try {
        return new DateConditions(jsonObject.optBoolean(FieldNames.ONLY_SHOW_DAYS_IN_FUTURE, false),
                jsonObject.optString(FieldNames.START_DATE_LIMIT),
                jsonObject.optString(FieldNames.END_DATE_LIMIT));
      } catch (Exception e) {
        RezLog.e(TAG, e.toString());
      }
    }
    return null;
  }

  /**
   * A null list throws inside the try, and null is returned.
   */
  public static JSONArray entityListToJsonArray(List<DateConditions> entityList) {
    try {
      JSONArray jsonArray = new JSONArray();
      for (DateConditions entity : entityList) {
        jsonArray.put(entity.entityToJson());
      }
      return jsonArray;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * One non-object element discards the whole list and returns null.
   */
  public static List<DateConditions> jsonArrayToList(JSONArray jsonArray) {
    if (jsonArray != null) {
      try {
        List<DateConditions> entityList = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
          entityList.add(DateConditions.jsonToEntity(jsonArray.getJSONObject(index)));
        }
        return entityList;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof DateConditions)) return false;

    DateConditions that = (DateConditions) o;

    // The flag is compared first; the limits match when both are null or when they are equal.
    if (onlyShowDaysInFuture != that.onlyShowDaysInFuture) return false;
    if (startDateLimit != null ? !startDateLimit.equals(that.startDateLimit) : that.startDateLimit != null)
      return false;
    return endDateLimit != null ? endDateLimit.equals(that.endDateLimit) : that.endDateLimit == null;

  }

  @Override
  public int hashCode() {
    // A null start hashes as 13, so with both limits null and the flag false the result is 31 *
    // (31 * 13 + 17) = 13020, while "" limits with false give 0.
    int result = (startDateLimit != null ? startDateLimit.hashCode() : 13);
    // a null end limit hashes as 17
    result = 31 * result + (endDateLimit != null ? endDateLimit.hashCode() : 17);
    result = 31 * result + (onlyShowDaysInFuture ? 1 : 0);
    return result;
  }
}
