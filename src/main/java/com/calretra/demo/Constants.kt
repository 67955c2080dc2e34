/*
 * Declares one top-level constant, the desired width for SSP images.
 */
package com.calretra.demo

const val DESIRED_SSP_IMAGE_WIDTH = 400
