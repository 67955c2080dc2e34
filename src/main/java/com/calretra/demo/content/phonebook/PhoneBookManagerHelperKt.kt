/*
 * Phonebook entry names; the first two both mark the user's own phone.
 */
package com.calretra.demo.content.phonebook

val USER_PHONE_NAME: String = "user_phone"
val USER_PHONE_NAME_IOS_LEGACY: String = "MyPhone"
val ADDRESS_PHONE_NAME: String = "address_phone"
