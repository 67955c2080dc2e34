/*
 * Pairs a state code with a display name, and toString returns only the name.
 */
package com.calretra.demo.content.addressbook

data class StateItem(val code: String, val city: String) {
    override fun toString(): String = city
}
