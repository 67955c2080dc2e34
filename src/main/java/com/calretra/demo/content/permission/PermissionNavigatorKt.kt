/*
 * Bundle key and value the navigator uses to point onboarding at location.
 */
package com.calretra.demo.content.permission

const val DEST_LOCATION: String = "dest_location"
const val DESTINATION: String = "destination"
