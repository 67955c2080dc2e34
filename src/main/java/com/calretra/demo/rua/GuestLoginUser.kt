package com.calretra.demo.rua

import org.json.JSONException
import org.json.JSONObject

/**
 * The user name alone; LoginUser adds the password to its JSON.
 */
open class GuestLoginUser(val username: String) {

	@Throws(JSONException::class)
	open fun entityToJson(): JSONObject {
		return JSONObject().apply {
			put("username", username)
		}
	}
}
