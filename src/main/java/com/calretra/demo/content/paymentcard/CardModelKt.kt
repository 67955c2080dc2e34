/*
 * Shared helpers for the card form: the mask for hidden number groups, two-digit padding, and
 * splitting a stored expiry into month and year.
 */
@file:JvmName("CardModelKt")

package com.calretra.demo.content.paymentcard

import androidx.lifecycle.MutableLiveData

import com.calretra.sdk.model.customer.PaymentCard

const val CARD_MASK_PATTERN = "****"

fun leadingZero(value: Int): String = String.format("%02d", value)
fun MutableLiveData<String>.leadingZero(): String = try { leadingZero(value.orEmpty().toInt()) } catch (e: Exception) { "" }

/**
 * The month is the first two characters of expiresOn and the year is the rest.
 */
fun PaymentCard.expiresMonth() = expiresOn.substring(0, 2)
fun PaymentCard.expiresYear() = expiresOn.substring(2)
