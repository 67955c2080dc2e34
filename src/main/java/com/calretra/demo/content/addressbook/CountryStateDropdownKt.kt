/*
 * Turns the current values of three LiveData into country and state dropdown contents. It reads
 * each value once and sorts countries by localized name with the default locale's Collator. It
 * then maps each country to a CountryItem and finds the selected one. That country's states become
 * StateItems, and any missing selection is reported as RecyclerView.NO_POSITION.
 */
@file:JvmName("CountryStateDropdownKt")

package com.calretra.demo.content.addressbook

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.calretra.common.countries.Country
import com.calretra.common.countries.State
import java.text.Collator

/**
 * Builds the country and state dropdown items, with their selected positions,
 * from the current values of the given LiveData.
 */
fun combineLatestData(
    selectedCountryCodeLiveData: LiveData<String>,
    selectedStateCodeLiveData: LiveData<String>,
    availableCountriesLiveData: LiveData<List<Country>>
): CountryStateDropdown {
    val availableCountries: List<Country> = availableCountriesLiveData.value ?: emptyList()
    val selectedCountryCode: String? = selectedCountryCodeLiveData.value
    val selectedStateCode: String? = selectedStateCodeLiveData.value

    var selectedCountryIndex = RecyclerView.NO_POSITION
    var selectedStateIndex = RecyclerView.NO_POSITION
    // Stays true when no country matches, even though the state list is then empty; only a matched
    // country with no states clears it.
    var showStateDropdown = true

    val countries = availableCountries.sortedWith { one, two ->
        Collator.getInstance().compare (one?.localizedName, two?.localizedName)
    }
    val countryItems: MutableList<CountryItem> = ArrayList(10)
    var statesItems: MutableList<StateItem>? = null

    // A two-letter selection may match isoCode, and any selection may match englishName; if
    // several countries match, the last one sets the index and state list.
    countries.forEachIndexed { countryIndex, country ->
        if ((selectedCountryCode?.length == 2 && country.isoCode == selectedCountryCode)
            || country.englishName == selectedCountryCode) {
            if (country.states.isEmpty()) {
                showStateDropdown = false
            }
            val availableStates: List<State> = country.states
            val newStatesItems: MutableList<StateItem> = ArrayList(10)

            availableStates.forEachIndexed { stateIndex, state ->
                if (state.code == selectedStateCode) {
                    selectedStateIndex = stateIndex
                }
                newStatesItems.add(StateItem(state.code, state.localizedName))
            }
            statesItems = newStatesItems
            selectedCountryIndex = countryIndex
        }
        countryItems.add(CountryItem(country.isoCode, country.localizedName))
    }

    // Example: the matched country has states A and B and no code matches, so index 0 (A) is
    // chosen; with no matched country the index stays NO_POSITION.
    if (selectedStateIndex == RecyclerView.NO_POSITION) {
        if (!statesItems.isNullOrEmpty()) {
            selectedStateIndex = 0
        }
    }

    return CountryStateDropdown(
        DropdownItems(countryItems, selectedCountryIndex),
        DropdownItems(statesItems ?: emptyList(), selectedStateIndex),
        showStateDropdown)
}
