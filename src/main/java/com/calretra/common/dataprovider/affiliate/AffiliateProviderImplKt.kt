/*
 * Preference key for the affiliate store id, plus a log tag.
 */
@file:JvmName("AffiliateProviderImplKt")

package com.calretra.common.dataprovider.affiliate

const val RESOLVE_STORE_ID = "calretra_store_id"
const val TAG = "AffiliateProvider"
