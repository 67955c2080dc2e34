package com.calretra.demo.views

/**
 * Delegating CharSequence to text makes each option usable as a segment label.
 */
data class SegmentOption<T>(
    val option: T, // option is optional, set null
    val text: String,
    val allowSortOrder: Boolean = true
) : CharSequence by text
