/*
 * Preference keys for the two background-listening flags.
 */
package com.calretra.common.dataprovider.scan

const val BACKGROUND_LISTENING_PREF = "background_listening"
const val BACKGROUND_LISTENING_TURNED_ON_PREF = "background_listening_turned_on"
