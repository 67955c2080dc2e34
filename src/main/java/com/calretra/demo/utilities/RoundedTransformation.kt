package com.calretra.demo.utilities

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

/**
 * Rounds the corners of a Picasso image: RoundedTransformation(radius, margin), both in pixels.
 */
typealias RoundedTransformation = RoundedCornersTransformation
