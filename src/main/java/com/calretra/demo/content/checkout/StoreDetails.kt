/*
 * Builds display strings for store and order pickup details. Each function gathers fields into
 * lists, drops null, empty and literal "null" values, and joins the rest with commas inside an
 * address and newlines between lines.
 */
package com.calretra.demo.content.checkout

import com.calretra.demo.utilities.Utils
import com.calretra.sdk.model.history.OrderDetails
import com.calretra.sdk.model.shop.StoreDetails

/**
 * For example, name "A", street1 "1 Main", city "Town", no phone and email "e" give "A\n1 Main,
 * Town\ne". An address with no usable parts joins to "", which the outer filter then drops.
 */
fun StoreDetails.getDetailsString(): String {
    return listOf(
        this.name,
        listOf(
            this.storeAddress?.street1,
            this.storeAddress?.street2,
            this.storeAddress?.city,
            this.storeAddress?.region,
            this.storeAddress?.postCode
        ).filter { !it.isNullOrEmpty() && it != "null" }
            .joinToString(", "),
        this.telephone,
        this.email
    )
        .filter { !it.isNullOrEmpty() && it != "null" }
        .joinToString("\n")
}

/**
 * The name and the newline are always included, even when no street1, street2 or city part
 * survives the filter.
 */
fun StoreDetails.getDetailsShortString(): String {
    return "${this.name}\n${
        listOf(
            this.storeAddress?.street1,
            this.storeAddress?.street2,
            this.storeAddress?.city
        ).filter { !it.isNullOrEmpty() && it != "null" }
            .joinToString(", ")
    }"
}

fun StoreDetails.getCityRegionZipString(): String {
    return listOf(
        this.storeAddress?.city,
        this.storeAddress?.region,
        this.storeAddress?.postCode
    )
        .filter { !it.isNullOrEmpty() && it != "null" }
        .joinToString(", ")
}

/**
 * Returns "" when the receiver or storeTimes is null. Otherwise it writes one line per entry: the
 * localized day, then the open and close times.
 */
fun StoreDetails?.toStorePickupOpening() = this?.storeTimes
    ?.joinToString(separator = "\n") { storeTime ->
        "${
            Utils.getDayOfWeekLocalized(
                storeTime.day
            )
        } ${storeTime.openTime} - ${storeTime.closeTime}"
    }
    .orEmpty()

/**
 * Prefers storeDetails for name, phone and email and falls back to the merchant fields, but always
 * takes the address from pickupAddressDetails.
 */
fun OrderDetails.toPickupAddressDetails(): String {
    return listOf(
        this.storeDetails?.name ?: this.merchantName,
        listOf(
            this.pickupAddressDetails?.street1,
            this.pickupAddressDetails?.street2,
            this.pickupAddressDetails?.city,
            this.pickupAddressDetails?.region,
            this.pickupAddressDetails?.postCode
        ).filter { !it.isNullOrEmpty() && it != "null" }
            .joinToString(", "),
        this.storeDetails?.telephone ?: this.merchantPhone,
        this.storeDetails?.email ?: this.merchantEmail
    )
        .filter { !it.isNullOrEmpty() && it != "null" }
        .joinToString("\n")
}
