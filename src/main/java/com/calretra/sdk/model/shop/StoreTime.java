/*
 * Holds one day's opening entry for a store as four strings read from and written to the keys day,
 * status, open_time and close_time; StoreDetails uses the list helpers for its "opening_times"
 * array. Values are copied as text, with no parsing of days or times, and errors are logged and
 * returned as null.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreTime {
	private static final String TAG = "StoreTime";
	private String day;
	private String status;
	private String openTime;
	private String closeTime;

	private StoreTime() {
	}

	private void setDay(String day) {
		this.day = day;
	}

	private void setStatus(String status) {
		this.status = status;
	}

	private void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	private void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public static StoreTime jsonToEntity(JSONObject jsonObject) {
		try {
			// There is no null check on the input, so a null object throws at the first optString,
			// is caught, and gives null.
			StoreTime storeTime = new StoreTime();
			storeTime.setDay(jsonObject.optString(FieldNames.DAY));
			storeTime.setStatus(jsonObject.optString(FieldNames.STATUS));
			storeTime.setOpenTime(jsonObject.optString(FieldNames.OPEN_TIME));
			storeTime.setCloseTime(jsonObject.optString(FieldNames.CLOSE_TIME));
			return storeTime;
		} catch (Exception e) {
			RezLog.e(TAG, e);
			return null;
		}
	}

	public static List<StoreTime> jsonArrayToList(final JSONArray jsonArray) {
		try {
			if (jsonArray == null) {
				return null;
			}
			List<StoreTime> listStoreTime = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// Any non-object element aborts the whole list with a logged null rather than
				// skipping that element.
				listStoreTime.add(jsonToEntity(jsonArray.getJSONObject(i)));
			}
			return listStoreTime;
		} catch (Exception e) {
			RezLog.e(TAG, e);
			return null;
		}
	}

	public JSONObject entityToJson() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(FieldNames.DAY, day);
			jsonObject.put(FieldNames.STATUS, status);
			jsonObject.put(FieldNames.OPEN_TIME, openTime);
			jsonObject.put(FieldNames.CLOSE_TIME, closeTime);
			return jsonObject;
		} catch (Exception e) {
			RezLog.e(TAG, e);
		}
		return null;
	}

	public static JSONArray entityListToJsonArray(List<StoreTime> storeTimes) {
		try {
			JSONArray jsonArray = new JSONArray();
			// A null list fails on this loop and is caught, returning null; StoreDetails relies on
			// that to drop its "opening_times" key.
			for (StoreTime storeTime : storeTimes) {
				jsonArray.put(storeTime.entityToJson());
			}
			return jsonArray;
		} catch (Exception e) {
			RezLog.e(TAG, e);
		}
		return null;
	}

	public String getDay() {
		return day;
	}

	public String getStatus() {
		return status;
	}

	public String getOpenTime() {
		return openTime;
	}
	public String getCloseTime() {
		return closeTime;
	}

	private static class FieldNames {
		static final String DAY = "day";
		static final String STATUS = "status";
		static final String OPEN_TIME = "open_time";
		static final String CLOSE_TIME = "close_time";
	}
}
