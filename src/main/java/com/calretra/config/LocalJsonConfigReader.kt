/*
 * Parses a JSON array of objects with string "key" and "value" fields into an in-memory map, then
 * answers config lookups from it. init reads the stream given to the constructor. getBoolean and
 * getString throw IllegalStateException while the map is unset or the key is missing; has returns
 * false in both cases. readJsonStream closes the reader after parsing, and with it the stream.
 */
package com.calretra.config

import android.util.JsonReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.HashMap

class LocalJsonConfigReader(private val inputStream: InputStream): ConfigReader {

    private var configValueMap: Map<String, ConfigValue>? = null

    override fun init() {
        var map = emptyMap<String, ConfigValue>()
        try {
            map = readJsonStream(inputStream)
        } catch (e: IOException) {
            // An unreadable stream makes init throw an unchecked exception and leaves
            // configValueMap null, so later lookups throw as well.
            throw RuntimeException(e)
        }
        configValueMap = map
    }

    override fun getBoolean(key: String?): Boolean {
        val configValue = getConfigValue(key)
        // Only the exact lowercase strings count, so "True", "1" or "yes" throw.
        return when {
            "true" == configValue.value -> true.toString().toBoolean()
            "false" == configValue.value -> false.toString().toBoolean()
            else -> throw IllegalStateException("Not a boolean value: ${configValue.value} for key: $key")
        }
    }

    override fun getString(key: String?): String {
        return getConfigValue(key).value
    }

    override fun has(key: String?): Boolean {
        return if (key == null || configValueMap == null) {
            false
        } else {
            configValueMap!!.containsKey(key)
        }
    }

    private fun getConfigValue(key: String?): ConfigValue {
        if (configValueMap == null) throw IllegalStateException("configValueMap is null")
        // A null key finds no entry and throws just like an absent key.
        return configValueMap!![key] ?: throw IllegalStateException("No mapping for key: $key")
    }

    @Throws(IOException::class)
    fun readJsonStream(inputStream: InputStream?): Map<String, ConfigValue> {
        // The stream is decoded as UTF-8 whatever the platform default is.
        val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
        try {
            return readConfigValuesArray(reader)
        } finally {
            reader.close()
        }
    }

    @Throws(IOException::class)
    private fun readConfigValuesArray(reader: JsonReader): Map<String, ConfigValue> {
        val configValues: MutableMap<String, ConfigValue> = HashMap()
        reader.beginArray()
        while (reader.hasNext()) {
            val configValue = readConfigValue(reader)
            // A repeated key replaces the earlier entry, so the last one in the array wins.
            configValues[configValue.key] = configValue
        }
        reader.endArray()
        return configValues
    }

    @Throws(IOException::class)
    fun readConfigValue(reader: JsonReader): ConfigValue {
        var key: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown field names are skipped, so entries may carry extra fields.
            val name = reader.nextName()
            when {
                name == "key" -> key = reader.nextString()
                name == "value" -> value = reader.nextString()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // An entry missing either field aborts the whole parse. init only catches IOException, so
        // it passes this IllegalStateException on unwrapped.
        if (key == null) throw IllegalStateException("Key can't be null")
        if (value == null) throw IllegalStateException("Value can't be null")
        return ConfigValue(key, value)
    }
}
