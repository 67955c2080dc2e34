/*
 * Keeps one process-wide instance that forwards boolean, string and presence lookups to a
 * ConfigReader. init must run first: it initializes the reader and then sets the instance, and
 * getInstance throws until that has happened.
 */
package com.calretra.config

class CalretraRemoteConfig private constructor(
    private val configReader: ConfigReader
) {

    companion object {

        private var instance: CalretraRemoteConfig? = null

        @JvmStatic
        fun getInstance(): CalretraRemoteConfig {
            return if(instance != null) instance!!
            else throw IllegalStateException("You have to call init() first!")
        }

        fun init(configReader: ConfigReader) {
            configReader.init()
            instance = CalretraRemoteConfig(configReader)
        }

    }

    fun getBoolean(key: String?) = configReader.getBoolean(key)

    fun getString(key: String?) = configReader.getString(key)

    fun has(key: String?) = configReader.has(key)
}
