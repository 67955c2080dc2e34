package com.calretra.sdk.model;

import org.json.JSONObject;

/**
 * EntityInterface.
 */
public interface EntityInterface {

	/**
	 * entityToJson.
	 *
	 * @return json object
	 */
	public JSONObject entityToJson();
}
