/*
 * Carries an SspAct in a Bundle as JSON text under one private key, so toBundle output feeds
 * getSspActFromArgs.
 */
package com.calretra.demo.utilities

import android.os.Bundle

import com.calretra.sdk.ssp.model.SspAct

import org.json.JSONObject

private const val ARG_SSP_ACT = "ssp_act"

fun Bundle.getSspActFromArgs(): SspAct? = SspAct.jsonToEntity(JSONObject(this.getString(ARG_SSP_ACT)))

fun SspAct.toBundle(): Bundle = Bundle().apply {
    putString(ARG_SSP_ACT, this@toBundle.entityToJson().toString())
}
