package com.calretra.config

/**
 * Every call throws IllegalStateException until CalretraRemoteConfig.init has run.
 */
object RemoteConfigHelper {

    fun `is`(key: String) = CalretraRemoteConfig.getInstance().getBoolean(key)

    fun has(key: String?) = CalretraRemoteConfig.getInstance().has(key)

    fun configString(key: String) = CalretraRemoteConfig.getInstance().getString(key)
}
