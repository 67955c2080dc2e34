/*
 * A sign-up request that extends the login JSON with name, phone and optional email fields, and
 * can be rebuilt from such JSON.
 */
package com.calretra.demo.rua

import org.json.JSONException
import org.json.JSONObject

class SignUpUser(username: String, password: String, val firstName: String, val lastName: String, val phone: String, val email: String?) : LoginUser(username, password) {

	override fun entityToJson(): JSONObject {
		return super.entityToJson().apply {
			put("firstName", firstName)
			put("lastName", lastName)
			put("phone", phone)
			email?.let {
				put("email", it)
			}
		}
	}

	companion object {
		@Throws(JSONException::class)
		fun jsonToEntity(jsonObject: JSONObject): SignUpUser {
			jsonObject.run {
				// getString throws JSONException when any of the required keys is missing.
				val username = getString("username")
				val password = getString("password")
				val firstName = getString("firstName")
				val lastName = getString("lastName")
				val phone = getString("phone")
				// optString returns "" for a missing email rather than null, so a rebuilt user
				// always has a non-null email, and entityToJson then writes it.
				val email = optString("email")
				return SignUpUser(username, password, firstName, lastName, phone, email)
			}
		}
	}
}
