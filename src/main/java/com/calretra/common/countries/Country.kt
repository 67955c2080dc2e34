/*
 * Holds a country's ISO code, its English and localized names, and its states.
 */
package com.calretra.common.countries

data class Country(
    val isoCode: String,
    val englishName: String,
    val localizedName: String,
    val states: List<State>
)
