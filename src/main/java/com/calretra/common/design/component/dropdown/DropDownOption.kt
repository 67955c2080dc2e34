/*
 * Pairs a display title with the value a dropdown item selects.
 */
package com.calretra.common.design.component.dropdown

data class DropDownOption<T>(
    val title: String,
    val entity: T,
)
