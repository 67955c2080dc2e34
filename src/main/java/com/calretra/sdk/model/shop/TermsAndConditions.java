/*
 * Holds one terms-and-conditions entry of a store: an id, the store id, a name, the content and
 * the text for its acceptance checkbox, all plain strings. jsonToEntity fills them through private
 * setters from optString, entityToJson writes them back under the same FieldNames keys, and the
 * list helpers apply these per element. Failures are logged through RezLog and returned as null.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TermsAndConditions {
	private static final String TAG = "TermsAndConditions";
	private String id;
	private String storeId;
	private String name;
	private String content;
	private String checkboxText;


	private TermsAndConditions() {
	}

	public static TermsAndConditions jsonToEntity(JSONObject jsonObject) {
		try {
			// A null input fails on the first optString, is caught and gives null. An empty object
			// still yields an instance whose fields are empty strings, unlike StoreDetails.
			TermsAndConditions tnc = new TermsAndConditions();

			tnc.setStoreId(jsonObject.optString(TermsAndConditions.FieldNames.STORE_ID));
			tnc.setName(jsonObject.optString(TermsAndConditions.FieldNames.NAME));
			tnc.setId(jsonObject.optString(TermsAndConditions.FieldNames.ID));
			tnc.setContent(jsonObject.optString(TermsAndConditions.FieldNames.CONTENT));
			tnc.setCheckboxText(jsonObject.optString(TermsAndConditions.FieldNames.CHECKBOX_TEXT));
			return tnc;
		} catch (Exception e) {
			RezLog.e(TAG, e);
			return null;
		}
	}

	public static List<TermsAndConditions> jsonArrayToList(final JSONArray jsonArray) {
		try {
			if (jsonArray == null) {
				return null;
			}
			List<TermsAndConditions> termsAndConditions = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// A non-object element aborts the whole list with a logged null.
				termsAndConditions.add(jsonToEntity(jsonArray.getJSONObject(i)));
			}
			return termsAndConditions;
		} catch (Exception e) {
			RezLog.e(TAG, e);
			return null;
		}
	}

	public JSONObject entityToJson() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(FieldNames.STORE_ID, storeId);
			jsonObject.put(FieldNames.NAME, name);
			jsonObject.put(FieldNames.ID, id);
			jsonObject.put(FieldNames.CONTENT, content);
			jsonObject.put(FieldNames.CHECKBOX_TEXT, checkboxText);
			return jsonObject;
		} catch (Exception e) {
			RezLog.e(TAG, e);
		}
		return null;
	}

	public static JSONArray entityListToJsonArray(List<TermsAndConditions> termsAndConditionsList) {
		try {
			JSONArray jsonArray = new JSONArray();
			// A null list or a null element throws inside the try and makes the whole result null.
			for (TermsAndConditions tnc : termsAndConditionsList) {
				jsonArray.put(tnc.entityToJson());
			}
			return jsonArray;
		} catch (Exception e) {
			RezLog.e(TAG, e);
		}
		return null;
	}

	public String getId() {
		return id;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getCheckboxText() {
		return checkboxText;
	}

	private void setId(String id) {
		this.id = id;
	}

	private void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	private void setName(String name) {
		this.name = name;
	}

	private void setContent(String content) {
		this.content = content;
	}

	private void setCheckboxText(String checkboxText) {
		this.checkboxText = checkboxText;
	}

	@Override
	public String toString() {
		return "TermsAndConditions{" +
				"storeId='" + storeId + '\'' +
				", name='" + name + '\'' +
				", id='" + id + '\'' +
				", content='" + content + '\'' +
				", checkboxText='" + checkboxText + '\'' +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		TermsAndConditions that = (TermsAndConditions) o;
		// All five strings are dereferenced directly, so equality needs non-null fields, which
		// instances from jsonToEntity have through optString.
		if (!id.equals(that.id)) return false;
		if (!name.equals(that.name)) return false;
		if (!storeId.equals(that.storeId)) return false;
		if (!content.equals(that.content)) return false;
		return checkboxText.equals(that.checkboxText);
	}

	@Override
	public int hashCode() {
		// Combines the fields in the same order as equals, as 31 * result + hash. With an id hash
		// of 1 and a name hash of 2, the value after two steps is 31 * 1 + 2 = 33.
		int result = id.hashCode();
		result = 31 * result + name.hashCode();
		result = 31 * result + storeId.hashCode();
		result = 31 * result + content.hashCode();
		result = 31 * result + checkboxText.hashCode();
		return result;
	}

	/**
	 * Package-private, so other classes in this package can reuse the exact key strings.
	 */
	static class FieldNames {
		static final String STORE_ID = "store_id";
		static final String NAME = "name";
		static final String ID = "id";
		static final String CONTENT = "content";
		static final String CHECKBOX_TEXT = "checkbox_text";
	}
}
