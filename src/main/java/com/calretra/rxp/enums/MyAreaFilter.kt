/*
 * Two-value filter choice, either ALL or MY.
 */
package com.calretra.rxp.enums

enum class MyAreaFilter {
    ALL,
    MY
}
