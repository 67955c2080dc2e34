/*
 * Preference key names used by UserProviderImpl; PIN_PROTECTION serves as a prefix joined directly
 * to the username.
 */
@file:JvmName("UserProviderKt")

package com.calretra.common.dataprovider

const val USERNAME = "username"
const val PASSWORD = "password"
const val PIN_PROTECTION = "pin.protection"
const val TOUCH_ID = "touch.id"
const val USER_ID = "user.id"
const val USER_IS_GUEST = "user.is_guest"
const val USER_TITLE = "user.title"
const val SCAN_ON_DEMAND = "scan.on.demand"
const val VERIFY_MOBILE_VISITED = "verify.mobile.visited"
