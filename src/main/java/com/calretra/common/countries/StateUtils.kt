/*
 * Turns a flat list of SDK states into countries by grouping the states by country ID. Each
 * country is named from that ID, used as an ISO code, through Locale.
 */
package com.calretra.common.countries

import java.util.Locale

object StateUtils {
    fun map(states: List<com.calretra.sdk.model.customer.State>): List<Country> {
        val countries = mutableListOf<Country>()
        // groupBy keeps first-seen order, so countries come out in the order their first state
        // appears; an empty input yields an empty list.
        val countriesMap = states.groupBy { it.countryId }
        for ((key, values) in countriesMap) {
            // States with an empty code are dropped, so a country may end up with no states.
            countries.add(
                Country(
                    key,
                    getCountryEnglishNameByISOCode(key),
                    getCountryNameByISOCode(key),
                    values.filter { it.code.isNotEmpty() }.map {
                        State(
                            code = it.code,
                            defaultName = it.defaultName,
                            localizedName = it.localizedName.ifEmpty { it.defaultName }
                        )
                    }
                )
            )
        }

        return countries
    }

    private fun getCountryNameByISOCode(isocode: String): String {
        // The language is empty and the ID is the region; displayCountry uses the default locale
        // and returns the code itself if it has no name.
        val loc = Locale("", isocode)
        return loc.displayCountry
    }

    private fun getCountryEnglishNameByISOCode(isocode: String): String {
        val loc = Locale("", isocode)
        // The same lookup, but always in English, whatever the device language.
        return loc.getDisplayCountry(Locale.ENGLISH)
    }
}
