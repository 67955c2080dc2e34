/*
 * Holds a validity window as from and to strings plus a time zone name and an integer offset, kept
 * exactly as received with no date parsing. Instances come only from jsonToEntity, since the
 * constructor and setters are private. entityToJson writes them back under the same four keys.
 * equals and hashCode cover all four fields, and treat two null strings as equal.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValidityPeriod {

    private static final String TAG = ValidityPeriod.class.getSimpleName();

    static class FieldNames {
        final static String FROM = "from";
        final static String TO = "to";
        final static String TIME_ZONE= "timeZone";
        final static String TIME_ZONE_OFFSET = "timeZoneOffset";
    }

    private String from;
	private String to;
    private String timeZone;
    private int timeZoneOffset;
  
	private ValidityPeriod() {
	}
  
  private void setFrom(String from) {
    this.from = from;
  }
  
  private void setTo(String to) {
    this.to = to;
  }

  private void setTimeZone(String timeZone) {
    this.timeZone = timeZone;
  }
  
  private void setTimeZoneOffset(int timeZoneOffset) {
    this.timeZoneOffset = timeZoneOffset;
  }
  
  public String getFrom() {
    return from;
  }
  
  public String getTo() {
    return to;
  }

  public String getTimeZone() {
    return timeZone;
  }

  public int getTimeZoneOffset() {
    return timeZoneOffset;
  }

  /**
   * Absent keys become "" through optString and 0 through optInt, so {"from":"a"} gives from "a",
   * to "", timeZone "" and offset 0; only a null argument returns null.
   */
  public static ValidityPeriod jsonToEntity(JSONObject jsonObject){
    if(jsonObject  != null) {
      try {
        ValidityPeriod entity = new ValidityPeriod();
        entity.setFrom(jsonObject.optString(ValidityPeriod.FieldNames.FROM));
        entity.setTo(jsonObject.optString(ValidityPeriod.FieldNames.TO));
        entity.setTimeZone(jsonObject.optString(ValidityPeriod.FieldNames.TIME_ZONE));
        entity.setTimeZoneOffset(jsonObject.optInt(ValidityPeriod.FieldNames.TIME_ZONE_OFFSET));
        return entity;
      } catch (Exception e) {
        RezLog.e(TAG, e.toString());
      }
    }
    return null;
  }

  /**
   * Because jsonToEntity fills every string with at least "", all four keys appear in the output.
   */
  public JSONObject entityToJson() {
    try{
      JSONObject jsonObject = new JSONObject();
      jsonObject.put(FieldNames.FROM, from);
      jsonObject.put(FieldNames.TO, to);
      jsonObject.put(FieldNames.TIME_ZONE, timeZone);
      jsonObject.put(FieldNames.TIME_ZONE_OFFSET, timeZoneOffset);
      return jsonObject;
    } catch (Exception e) {
      RezLog.e(TAG, e);
    }
    return null;
  }

  /**
   * A null list throws inside the try, and null is returned instead of an empty array.
   */
  public static JSONArray entityListToJsonArray(List<ValidityPeriod> entityList){
    try{
      JSONArray jsonArray = new JSONArray();
      for(ValidityPeriod entity : entityList){
        jsonArray.put(entity.entityToJson());
      }
      return jsonArray;
    }catch(Exception e){
      e.printStackTrace();
    }
    return null;
  }

  /**
   * A non-object element makes getJSONObject throw, which discards the entries already read and
   * returns null.
   */
  public static List<ValidityPeriod> jsonArrayToList(JSONArray jsonArray){
    if(jsonArray  != null) {
      try{
        List<ValidityPeriod> entityList = new ArrayList<>();
        for(int index = 0 ; index < jsonArray.length(); index++){
          entityList.add(ValidityPeriod.jsonToEntity(jsonArray.getJSONObject(index)));
        }
        return entityList;
      }catch(Exception e){
        e.printStackTrace();
      }
    }
    return null;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ValidityPeriod that = (ValidityPeriod) o;

    if (from != null ? !from.equals(that.from) : that.from != null) return false;
    if (to != null ? !to.equals(that.to) : that.to != null) return false;
    if (timeZone != null ? !timeZone.equals(that.timeZone) : that.timeZone != null) return false;
    return timeZoneOffset == that.timeZoneOffset;

  }

  @Override
  public int hashCode() {
    // Null strings add 0 and the offset is added last; a parsed empty period ("" strings, offset
    // 0) therefore hashes to 0, since "".hashCode() is 0.
    int result = from != null ? from.hashCode() : 0;
    result = 31 * result + (to != null ? to.hashCode() : 0);
    result = 31 * result + (timeZone != null ? timeZone.hashCode() : 0);
    result = 31 * result + timeZoneOffset;
    return result;
  }

  @Override
  public String toString() {
    return "ValidityPeriod{" +
            "from=" + from +
            ", to=" + to +
            ", timeZone=" + timeZone +
            ", timeZoneOffset=" + timeZoneOffset +
            '}';
  }
}
