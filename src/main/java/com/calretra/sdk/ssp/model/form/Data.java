/*
 * Models one data block of a form: optional text and url, date conditions, and a list of selection
 * options, converted to and from org.json. Date conditions are not nested. They are read from the
 * block's own top-level keys and written back flat under DateConditions' key names. Selection
 * options sit in an array handled by SelectionOption's list helpers. Instances come only from
 * jsonToEntity.
 */
package com.calretra.sdk.ssp.model.form;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Data {
  static final String TAG = "SspActAnswer";
  
  static class FieldNames {
    final static String TEXT = "text";
    final static String URL = "url";
    final static String SELECTION_OPTIONS = "selectionOptions";
  }

  private String text;
  private String url;
  private DateConditions dateConditions;
  private List<SelectionOption> selectionOptions;

  private Data() {

  }

  private void setText(String text) {
    this.text = text;
  }

  private void setUrl(String url) {
    this.url = url;
  }

  private void setDateConditions(DateConditions dateConditions) {
    this.dateConditions = dateConditions;
  }

  private void setSelectionOptions(List<SelectionOption> selectionOptions) {
    this.selectionOptions = selectionOptions;
  }

  public String getText() {
    return text;
  }

  public String getUrl() {
    return url;
  }

  public DateConditions getDateConditions() {
    return dateConditions;
  }

  public List<SelectionOption> getSelectionOptions() {
    return selectionOptions;
  }

  /**
   * Keys are written only for non-null fields, so fields that parsing leaves null stay absent.
   */
  public JSONObject entityToJson() {
    try {
      JSONObject jsonObject = new JSONObject();
      if (this.text != null) {
        jsonObject.put(FieldNames.TEXT, this.text);
      }
      if (this.url != null) {
        jsonObject.put(FieldNames.URL, this.url);
      }
      if (this.dateConditions != null) {
        // Flattened into this object, matching jsonToEntity, which reads the date keys from the
        // same object rather than from a nested one.
        jsonObject.put(DateConditions.FieldNames.ONLY_SHOW_DAYS_IN_FUTURE, this.dateConditions.onlyShowDaysInFuture());
        jsonObject.put(DateConditions.FieldNames.START_DATE_LIMIT, this.dateConditions.getStartDateLimit());
        jsonObject.put(DateConditions.FieldNames.END_DATE_LIMIT, this.dateConditions.getEndDateLimit());
      }
      if (this.selectionOptions != null) {
        jsonObject.put(Data.FieldNames.SELECTION_OPTIONS, SelectionOption.entityListToJsonArray(this.selectionOptions));
      }
      // Repeats the text put; for null text, org.json's put with a null value removes the key, so
      // the result matches the guarded write above.
      jsonObject.put(FieldNames.TEXT, this.text);
      return jsonObject;
    } catch (Exception e) {
      RezLog.e(TAG, e);
    }

    return null;
  }

  /**
   * The has() guards keep absent text, url and options null rather than "", and entityToJson then
   * leaves them out.
   */
  public static Data jsonToEntity(JSONObject jsonObject) {
    if (jsonObject != null) {
      try {
        Data entity = new Data();
        if (jsonObject.has(FieldNames.TEXT)) {
          entity.setText(jsonObject.optString(FieldNames.TEXT));
        }
        if (jsonObject.has(FieldNames.URL)) {
          entity.setUrl(jsonObject.optString(FieldNames.URL));
        }
        // Unguarded: DateConditions.jsonToEntity returns an object for any non-null input. So a
        // block {"text":"a"} gets conditions false, "", "", and entityToJson later emits
        // onlyShowDaysInFuture, startDateLimit and endDateLimit next to text.
        entity.setDateConditions(DateConditions.jsonToEntity(jsonObject));

        if (jsonObject.has(FieldNames.SELECTION_OPTIONS)) {
          // optJSONArray gives null when the value is not an array, and the list helper returns
          // null for null, so the options stay null in that case.
          entity.setSelectionOptions(SelectionOption.jsonArrayToList(jsonObject.optJSONArray(FieldNames.SELECTION_OPTIONS)));
        }
        return entity;
      } catch (Exception e) {
        RezLog.e(TAG, e.toString());
      }
    }
    return null;
  }

  public static JSONArray entityListToJsonArray(List<Data> entityList) {
    try {
      JSONArray jsonArray = new JSONArray();
      for (Data entity : entityList) {
        jsonArray.put(entity.entityToJson());
      }
      return jsonArray;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * A non-object element aborts the loop, and the whole result becomes null.
   */
  public static List<Data> jsonArrayToList(JSONArray jsonArray) {
    if (jsonArray != null) {
      try {
        List<Data> entityList = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
          entityList.add(Data.jsonToEntity(jsonArray.getJSONObject(index)));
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
    if (!(o instanceof Data)) return false;

    Data blockData = (Data) o;

    if (text != null ? !text.equals(blockData.text) : blockData.text != null) return false;
    if (url != null ? !url.equals(blockData.url) : blockData.url != null) return false;
    if (dateConditions != null ? !dateConditions.equals(blockData.dateConditions) : blockData.dateConditions != null)
      return false;
    // List equality compares element by element, in order, with SelectionOption.equals.
    return selectionOptions != null ? selectionOptions.equals(blockData.selectionOptions) : blockData.selectionOptions == null;

  }

  @Override
  public int hashCode() {
    int result = text != null ? text.hashCode() : 0;
    result = 31 * result + (url != null ? url.hashCode() : 0);
    result = 31 * result + (dateConditions != null ? dateConditions.hashCode() : 0);
    result = 31 * result + (selectionOptions != null ? selectionOptions.hashCode() : 0);
    return result;
  }
}
