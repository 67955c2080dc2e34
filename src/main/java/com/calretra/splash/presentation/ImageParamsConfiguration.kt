/*
 * Adds a width and height to the drawable-backed image contract.
 */
package com.calretra.splash.presentation

interface ImageParamsConfiguration : BaseImageParamsConfiguration {
    val width: Int
    val height: Int
}
