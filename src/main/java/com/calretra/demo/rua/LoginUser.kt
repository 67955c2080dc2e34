/*
 * Login credentials that serialize to JSON by adding username and password to the fields the
 * guest-user parent writes.
 */
package com.calretra.demo.rua

import org.json.JSONException
import org.json.JSONObject

open class LoginUser(username: String, val password: String, val userId: String? = null) : GuestLoginUser(username) {

	@Throws(JSONException::class)
	override fun entityToJson(): JSONObject {
		return super.entityToJson().apply {
			put("username", username)
			put("password", password)
		}
	}
}
