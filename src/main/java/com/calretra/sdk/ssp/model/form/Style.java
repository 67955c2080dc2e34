/*
 * Styling for a form element: alignment, font style and font weight as enum values, plus text and
 * background colors as strings. Reading maps each enum key through that enum's fromString and
 * copies the colors. Writing turns the enums back with getValue and stores all five keys. equals
 * and hashCode dereference every field, so they assume a fully parsed instance.
 */
package com.calretra.sdk.ssp.model.form;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Style {
  static final String TAG = "SspActAnswer";

  static class FieldNames {
    final static String TEXT_ALIGN = "textAlign";
    final static String FONT_STYLE = "fontStyle";
    final static String FONT_WEIGHT = "fontWeight";
    final static String COLOR = "color";
    final static String BACKGROUND_COLOR = "backgroundColor";
  }

  private TextAlign textAlign;
  private FontStyle fontStyle;
  private FontWeight fontWeight;
  private String color;

  /**
   * Package-private, unlike the other form models, so code in this package can create a Style
   * whose fields are all null.
   */
  Style() {

  }

  private void setTextAlign(TextAlign textAlign) {
    this.textAlign = textAlign;
  }

  private void setFontWeight(FontWeight fontWeight) {
    this.fontWeight = fontWeight;
  }

  private void setFontStyle(FontStyle fontStyle) {
    this.fontStyle = fontStyle;
  }

  private void setColor(String color) {
    this.color = color;
  }

  private void setBackgroundColor(String color) {
    this.backgroundColor = color;
  }

  public TextAlign getTextAlign() {
    return textAlign;
  }

  public FontWeight getFontWeight() {
    return fontWeight;
  }

  public FontStyle getFontStyle() {
    return fontStyle;
  }

  public String getColor() {
    return color;
  }

  public String getBackgroundColor() {
    return backgroundColor;
  }

  /**
   * Declared after the getters, but like color it is set only through jsonToEntity.
   */
  private String backgroundColor;

  public JSONObject entityToJson() {
    try {
      JSONObject jsonObject = new JSONObject();
      // getValue is called on each enum field, so a null one throws here; the catch logs it and
      // returns null.
      jsonObject.put(FieldNames.TEXT_ALIGN, this.textAlign.getValue());
      jsonObject.put(FieldNames.FONT_STYLE, this.fontStyle.getValue());
      jsonObject.put(FieldNames.FONT_WEIGHT, this.fontWeight.getValue());
      jsonObject.put(FieldNames.COLOR, this.color);
      jsonObject.put(FieldNames.BACKGROUND_COLOR, this.backgroundColor);
      return jsonObject;
    } catch (Exception e) {
      RezLog.e(TAG, e);
      return null;
    }
  }

  /**
   * Absent keys reach fromString as "" and leave the colors as "", so color and backgroundColor
   * are never null after parsing.
   */
  public static Style jsonToEntity(JSONObject jsonObject) {
    if (jsonObject != null) {
      try {
        Style entity = new Style();
        entity.setTextAlign(TextAlign.fromString(jsonObject.optString(FieldNames.TEXT_ALIGN)));
        entity.setFontStyle(FontStyle.fromString(jsonObject.optString(FieldNames.FONT_STYLE)));
        entity.setFontWeight(FontWeight.fromString(jsonObject.optString(FieldNames.FONT_WEIGHT)));
        entity.setColor(jsonObject.optString(FieldNames.COLOR));
        entity.setBackgroundColor(jsonObject.optString(FieldNames.BACKGROUND_COLOR));
        return entity;
      } catch (Exception e) {
        RezLog.e(TAG, e.toString());
      }
    }
    return null;
  }

  /**
   * A null list or a null element throws inside the try, and null is returned.
   */
  public static JSONArray entityListToJsonArray(List<Style> entityList) {
    try {
      JSONArray jsonArray = new JSONArray();
      for (Style entity : entityList) {
        jsonArray.put(entity.entityToJson());
      }
      return jsonArray;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * A non-object element aborts parsing, and null is returned for the whole list.
   */
  public static List<Style> jsonArrayToList(JSONArray jsonArray) {
    if (jsonArray != null) {
      try {
        List<Style> entityList = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
          entityList.add(Style.jsonToEntity(jsonArray.getJSONObject(index)));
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
    if (!(o instanceof Style)) return false;

    Style style = (Style) o;

    // Enums compare by identity; the colors use equals and need this object's colors to be
    // non-null.
    if (textAlign != style.textAlign) return false;
    if (fontStyle != style.fontStyle) return false;
    if (fontWeight != style.fontWeight) return false;
    if (!color.equals(style.color)) return false;
    return backgroundColor.equals(style.backgroundColor);

  }

  @Override
  public int hashCode() {
    // Combines the five field hashes in the order equals checks them, multiplying by 31 at each
    // step.
    int result = textAlign.hashCode();
    result = 31 * result + fontStyle.hashCode();
    result = 31 * result + fontWeight.hashCode();
    result = 31 * result + color.hashCode();
    result = 31 * result + backgroundColor.hashCode();
    return result;
  }
}
