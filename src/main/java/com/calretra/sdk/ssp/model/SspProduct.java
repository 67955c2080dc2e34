/*
 * Converts a product between org.json objects and an entity whose fields are set only by private
 * setters during parsing. Reading enters at jsonToEntity, which tags the input with type "product"
 * and hands it to SspObject.jsonToEntity. entityFromJson fills the product's own fields before the
 * shared properties from SspObject. Writing starts from the superclass JSON and adds the product
 * keys on top. The list helpers convert element by element and return null if any step throws.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SspProduct extends SspObject {
  
  private static final String TAG = SspProduct.class.getSimpleName();
  
  static class FieldNames {
    final static String MERCHANT_ID = "merchantId";
  }

	private String merchantId;
  
  @Override
  public String getMerchantId() {
    return merchantId;
  }

	/**
	 * Private, so instances come only from entityFromJson, and the type is fixed to PRODUCT here.
	 */
	private SspProduct() {
    super(SspType.PRODUCT);
  }
  
  private void setMerchantId(String merchantId) {
    this.merchantId = merchantId;
  }
  
  /**
   * optString yields "" for absent keys, so every value passed to the setters is non-null and
   * merchantId is never null; equals and hashCode depend on that. The trigger is read from the
   * "customUrl" key.
   */
  static SspProduct entityFromJson(JSONObject jsonObject){
    SspProduct product = new SspProduct();
    product.setId(jsonObject.optString("id"));
    product.setMerchantId(jsonObject.optString(FieldNames.MERCHANT_ID));
    product.setTitle(jsonObject.optString("title"));
    product.setSubtitle(jsonObject.optString("subtitle"));
    product.setDescription(jsonObject.optString("description"));
    product.setCalretraTrigger(jsonObject.optString("customUrl"));
    SspObject.setPropertiesFromJson(product, jsonObject);
    return product;
  }

  public static SspProduct jsonToEntity(JSONObject jsonObject){
    try {
      // Mutates the caller's object; a failed put is only logged and parsing continues.
      jsonObject.put("type", "product");
    } catch (JSONException e) {
      RezLog.e(TAG, e);
    }
    // The cast throws ClassCastException if the superclass yields another subtype.
    return (SspProduct)SspObject.jsonToEntity(jsonObject);
  }

  @Override
  public JSONObject entityToJson() {
    JSONObject jsonObject = super.entityToJson();
    try {
      jsonObject.put("id", getId());
      jsonObject.put(FieldNames.MERCHANT_ID, merchantId);
      jsonObject.put("title", getTitle());
      jsonObject.put("subtitle", getSubtitle());
      jsonObject.put("description", getDescription());
      jsonObject.put("customUrl", getCalretraTrigger());
      // Written last, so it replaces any type value placed by the superclass.
      jsonObject.put("type", getType());
      return jsonObject;
    } catch (Exception e) {
      RezLog.e(TAG, e);
      e.printStackTrace();
    }
    return null;
  }

  public static JSONArray entityListToJsonArray(List<SspProduct> entityList){
    try{
      JSONArray jsonArray = new JSONArray();
      for(SspProduct entity : entityList){
        jsonArray.put(entity.entityToJson());
      }
      return jsonArray;
    }catch(Exception e){
      e.printStackTrace();
    }
    return null;
  }

  /**
   * A null array or a non-object element throws inside the try, so the entries already read are
   * dropped and null is returned.
   */
  public static List<SspProduct> jsonArrayToList(JSONArray jsonArray){
    try{
      List<SspProduct> entityList = new ArrayList<>();
      for(int index = 0 ; index < jsonArray.length(); index++){
        entityList.add(jsonToEntity(jsonArray.getJSONObject(index)));
      }
      return entityList;
    }catch(Exception e){
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public String toString() {

    return "SspProduct{" +
            "id='" + getId() + '\'' +
            ", merchantId='" + merchantId + '\'' +
            ", title='" + getTitle() + '\'' +
            ", subtitle='" + getSubtitle() + '\'' +
            ", description='" + getDescription() + '\'' +
            ", calretraTrigger='" + getCalretraTrigger() + '\'' +
            ", serviceId='" + getServiceId() + '\'' +
            ", isActive=" + isActive() + '\'' +
            ", type=" + getType() + "'}";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    SspProduct product = (SspProduct) o;

    return merchantId.equals(product.merchantId);

  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + merchantId.hashCode();
    return result;
  }
}
