/*
 * Key strings for flow, form and iframe data; form and iframe share the same params and action
 * values.
 */
package com.calretra.demo.content.securepayment

// additional fields data keys

const val DATA_KEY_FLOW = "flow"
const val DATA_KEY_FORM = "form"
const val DATA_KEY_FORM_PARAMS = "params"
const val DATA_KEY_FORM_HTML = "html"
const val DATA_KEY_FORM_ACTION = "action"
const val DATA_KEY_IFRAME = "iframe"
const val DATA_KEY_IFRAME_PARAMS = "params"
const val DATA_KEY_IFRAME_ACTION = "action"
