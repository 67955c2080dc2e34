/*
 * Preference key under which the default address id is stored.
 */
@file:JvmName("AddressProviderKt")

package com.calretra.common.dataprovider.address

const val DEFAULT_ADDRESS_ID = "default.address.id"
