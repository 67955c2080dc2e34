/*
 * Holds a state's code together with its default and localized names.
 */
package com.calretra.common.countries

data class State(
    val code: String,
    val defaultName: String,
    val localizedName: String
)
