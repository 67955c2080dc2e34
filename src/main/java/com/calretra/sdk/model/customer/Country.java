/*
 * Declares four country codes as enum constants with no further data.
 */
package com.calretra.sdk.model.customer;

public enum Country {
    CN,
    US,
    MX,
    TW,
}
