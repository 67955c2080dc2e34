/*
 * Preference keys for the tutorial flag and the location-rationale flag.
 */
package com.calretra.common.dataprovider.tutorial

const val TUTORIAL_WATCHED = "tutorial.watched"
const val LOCATION_RATIONALE_WATCHED = "location_rationale.watched"
