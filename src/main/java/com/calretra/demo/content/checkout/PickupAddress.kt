/*
 * Holds a pickup location's address and opening text, both as plain strings.
 */
package com.calretra.demo.content.checkout

data class PickupAddress(
    val address: String,
    val opening: String
)
