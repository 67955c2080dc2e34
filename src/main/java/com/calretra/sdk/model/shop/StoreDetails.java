/*
 * Maps one store's JSON record to an object and back. jsonToEntity reads the flat string fields
 * with optString and hands the nested location, address and opening-times values to the
 * CalretraLocation, StoreAddress and StoreTime parsers; entityToJson writes the same keys through
 * the same helpers. The constructor and setters are private, so instances come only from
 * jsonToEntity and their fields always come from input JSON. Parse and write failures are logged
 * through RezLog and returned as null rather than thrown, so callers must null-check each result.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.history.CalretraLocation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreDetails {
	private static final String TAG = "StoreDetails";
	private String name;
	private String description;
	private String telephone;
	private String email;
	private String pickupStoreId;
	private CalretraLocation location;
	private StoreAddress storeAddress;
	/**
	 * Null when the input has no "opening_times" array, because StoreTime.jsonArrayToList returns
	 * null for a null array.
	 */
	private List<StoreTime> storeTimes;

	private StoreDetails() {
	}

	private void setName(String name) {
		this.name = name;
	}

	private void setDescription(String description) {
		this.description = description;
	}

	private void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	private void setEmail(String email) {
		this.email = email;
	}

	private void setPickupStoreId(String pickupStoreId) {
		this.pickupStoreId = pickupStoreId;
	}

	private void setLocation(CalretraLocation location) {
		this.location = location;
	}

	private void setStoreAddress(StoreAddress storeAddress) {
		this.storeAddress = storeAddress;
	}

	private void setStoreTimes(List<StoreTime> storeTimes) {
		this.storeTimes = storeTimes;
	}

	public static StoreDetails jsonToEntity(JSONObject jsonObject) {
		try {
			// An empty object such as {} yields null rather than a StoreDetails whose strings are
			// all empty; keys().hasNext() is the emptiness test.
			if (jsonObject == null || !jsonObject.keys().hasNext()) {
				return null;
			}
			StoreDetails storeDetails = new StoreDetails();
			// optString gives an empty string for a missing key, so the five string fields hold
			// text even when their keys are absent.
			storeDetails.setName(jsonObject.optString(FieldNames.NAME));
			storeDetails.setDescription(jsonObject.optString(FieldNames.DESCRIPTION));
			storeDetails.setTelephone(jsonObject.optString(FieldNames.TELEPHONE));
			storeDetails.setEmail(jsonObject.optString(FieldNames.EMAIL));
			storeDetails.setPickupStoreId(jsonObject.optString(FieldNames.PICKUP_STORE));
			storeDetails.setLocation(CalretraLocation.jsonToEntity(jsonObject.optJSONObject(FieldNames.LOCATION)));
			storeDetails.setStoreAddress(StoreAddress.jsonToEntity(jsonObject.optJSONObject(FieldNames.STORE_ADDRESS)));
			// A value under "opening_times" that is not an array makes optJSONArray return null,
			// which leaves storeTimes null.
			storeDetails.setStoreTimes(StoreTime.jsonArrayToList(jsonObject.optJSONArray(FieldNames.STORE_OPENING)));
			return storeDetails;
		} catch (Exception e) {
			RezLog.e(TAG, e);
			return null;
		}
	}

	public static List<StoreDetails> jsonArrayToList(final JSONArray jsonArray) {
		try {
			if (jsonArray == null) {
				return null;
			}
			List<StoreDetails> listStores = new ArrayList<>();
			// A non-object element makes getJSONObject throw, so the whole list becomes null. An
			// empty object element instead adds a null entry, since jsonToEntity returns null for
			// it.
			for (int i = 0; i < jsonArray.length(); i++) {
				listStores.add(jsonToEntity(jsonArray.getJSONObject(i)));
			}
			return listStores;
		} catch (Exception e) {
			RezLog.e(TAG, e);
			return null;
		}
	}

	public JSONObject entityToJson() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(FieldNames.NAME, name);
			jsonObject.put(FieldNames.DESCRIPTION, description);
			jsonObject.put(FieldNames.TELEPHONE, telephone);
			jsonObject.put(FieldNames.EMAIL, email);
			jsonObject.put(FieldNames.PICKUP_STORE, pickupStoreId);
			// A null location or storeAddress puts a null value, so its key is left out of the
			// output.
			jsonObject.put(FieldNames.LOCATION, location != null ? location.entityToJson() : null);
			jsonObject.put(FieldNames.STORE_ADDRESS, storeAddress != null ? storeAddress.entityToJson() : null);
			// With storeTimes null, StoreTime.entityListToJsonArray fails in its loop, logs and
			// returns null, so "opening_times" is omitted the same way a null location is.
			jsonObject.put(FieldNames.STORE_OPENING, StoreTime.entityListToJsonArray(storeTimes));
			return jsonObject;
		} catch (Exception e) {
			RezLog.e(TAG, e);
		}
		return null;
	}

	public static JSONArray entityListToJsonArray(List<StoreDetails> storeDetailsList) {
		try {
			JSONArray jsonArray = new JSONArray();
			// A null list throws inside the loop and is caught, giving null. A null element does
			// the same, so one missing entry loses the whole array.
			for (StoreDetails storeDetails : storeDetailsList) {
				jsonArray.put(storeDetails.entityToJson());
			}
			return jsonArray;
		} catch (Exception e) {
			RezLog.e(TAG, e);
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getEmail() {
		return email;
	}

	public String getPickupStoreId() {
		return pickupStoreId;
	}

	public CalretraLocation getLocation() {
		return location;
	}

	public StoreAddress getStoreAddress() {
		return storeAddress;
	}

	public List<StoreTime> getStoreTimes() {
		return storeTimes;
	}

	@Override
	public String toString() {
		return "StoreDetails{" +
				"name='" + name + '\'' +
				", description='" + description + '\'' +
				", telephone='" + telephone + '\'' +
				", email='" + email + '\'' +
				", pickupStoreId='" + pickupStoreId + '\'' +
				", location='" + location + '\'' +
				", storeAddress='" + storeAddress + '\'' +
				", storeTimes='" + storeTimes + '\'' +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		StoreDetails that = (StoreDetails) o;
		// The five strings are compared with direct equals calls, so they must be non-null;
		// objects built by jsonToEntity meet this through optString. Location, storeAddress and
		// storeTimes may be null and are compared null-aware.
		if (!name.equals(that.name)) return false;
		if (!description.equals(that.description)) return false;
		if (!telephone.equals(that.telephone)) return false;
		if (!email.equals(that.email)) return false;
		if (!pickupStoreId.equals(that.pickupStoreId)) return false;
		if (location != null ? !location.equals(that.location) : that.location != null) return false;
		if (storeAddress != null ? !storeAddress.equals(that.storeAddress) : that.storeAddress != null)
			return false;
		return storeTimes != null ? storeTimes.equals(that.storeTimes) : that.storeTimes == null;
	}

	@Override
	public int hashCode() {
		// Folds each field into the running value as 31 * result + hash, in the same order as
		// equals, with 0 for null nested fields. For example, a first hash of 2 and a second of 3
		// give 31 * 2 + 3 = 65.
		int result = name.hashCode();
		result = 31 * result + description.hashCode();
		result = 31 * result + telephone.hashCode();
		result = 31 * result + email.hashCode();
		result = 31 * result + pickupStoreId.hashCode();
		result = 31 * result + (location != null ? location.hashCode() : 0);
		result = 31 * result + (storeAddress != null ? storeAddress.hashCode() : 0);
		result = 31 * result + (storeTimes != null ? storeTimes.hashCode() : 0);
		return result;
	}

	/**
	 * Wire names shared by parsing and writing, so changing a key here changes both directions
	 * together.
	 */
	private static class FieldNames {
		static final String NAME = "name";
		static final String DESCRIPTION = "description";
		static final String TELEPHONE = "telephone";
		static final String EMAIL = "email";
		static final String PICKUP_STORE = "pickup_store";
		static final String LOCATION = "location";
		static final String STORE_ADDRESS = "address";
		static final String STORE_OPENING = "opening_times";
	}
}
