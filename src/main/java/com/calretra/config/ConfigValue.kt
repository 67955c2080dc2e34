package com.calretra.config

/**
 * One entry of the local remote-config defaults; the value is kept as the string read.
 */
data class ConfigValue(val key: String, val value: String)
