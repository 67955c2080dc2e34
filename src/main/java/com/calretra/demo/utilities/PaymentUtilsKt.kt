/*
 * Maps SDK payment models to CalretraPaymentMethod through their type or paymentMethod string. An
 * unmatched string becomes UNKNOWN.
 */
@file:JvmName("PaymentUtilsKt")

package com.calretra.demo.utilities

import com.calretra.sdk.model.shop.OrderSummary
import com.calretra.sdk.model.shop.SupportedPaymentMethod

fun SupportedPaymentMethod.toCalretraPaymentMethod() =  CalretraPaymentMethod.fromString(type)

fun OrderSummary.toCalretraPaymentMethod() = CalretraPaymentMethod.fromString(paymentMethod)
