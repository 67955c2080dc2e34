/*
 * Country spinner entry; toString returns only the name, which is what ArrayAdapter displays.
 */
package com.calretra.demo.content.addressbook

data class CountryItem(val isoCode: String, val name: String) {
    override fun toString(): String = name
}
