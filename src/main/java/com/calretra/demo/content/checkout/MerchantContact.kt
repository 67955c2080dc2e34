package com.calretra.demo.content.checkout

/**
 * Contact details of a merchant: name, phone number and e-mail address.
 */
data class MerchantContact(val name: String, val phone: String, val email: String)
