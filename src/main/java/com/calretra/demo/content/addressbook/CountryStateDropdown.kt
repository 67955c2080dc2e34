/*
 * Bundles the country and state dropdown contents with a flag telling whether to show the state
 * dropdown.
 */
package com.calretra.demo.content.addressbook

data class CountryStateDropdown(
    val countryDropdownItems: DropdownItems<CountryItem>,
    val stateDropdownItems: DropdownItems<StateItem>,
    val showStateDropdown: Boolean
)
