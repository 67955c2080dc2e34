/*
 * Immutable holder of the three editable profile fields, all non-null.
 */
package com.calretra.demo.rua

data class UpdateUserDTO(
        val firstName: String,
        val lastName: String,
        val phone: String
)
