/*
 * Declares key lookups for string and boolean config values, plus init.
 */
package com.calretra.config

interface ConfigReader {

    fun init()

    fun has(key: String?): Boolean
    fun getString(key: String?): String
    fun getBoolean(key: String?): Boolean
}
