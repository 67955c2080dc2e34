package com.calretra.common

/**
 * One choice of a dropdown: the label shown to the user and the value it stands for.
 */
class OptionHolder<T>(
    @JvmField val label: String,
    @JvmField val value: T
)
