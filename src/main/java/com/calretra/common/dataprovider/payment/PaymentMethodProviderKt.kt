/*
 * Preference keys for payment data; CVV is a prefix joined with each card id.
 */
@file:JvmName("PaymentMethodProviderKt")

package com.calretra.common.dataprovider.payment

const val DEFAULT_PAYMENT_METHOD_TYPE = "default.payment.method.type"

const val DEFAULT_PAYMENT_CARD_ID = "default.payment.card.id"

const val CVV = "cvv"

const val PENDING_PAYMENT_METHOD = "pending.payment.method"

const val PENDING_ORDER_ID = "pending.order.id"
