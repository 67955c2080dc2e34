/*
 * Wraps an Android SharedPreferences as a SharedPreferenceProvider: each write opens an editor and
 * commits it with apply(), and each typed read falls back across stored types. When a typed getter
 * throws ClassCastException, toTypes picks the stored type out of the exception message and the
 * value is read again with the matching getter and converted. A change listener registered at
 * construction passes each changed key to the observers. removeAllData also tells observers that
 * the data was invalidated. Observers are kept in a list without duplicates and called by index.
 */
package com.calretra.common.dataprovider

import android.content.SharedPreferences
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class AndroidSharedPreferenceProviderImpl(private val preferences: SharedPreferences): SharedPreferenceProvider {

    private val dataSetObserverList = mutableListOf<SharedPreferenceProvider.DataSetObserver>()

    /**
     * Kept in a field so it stays strongly referenced for the life of this object, because
     * SharedPreferences holds registered listeners only weakly.
     */
    private val onSharedPreferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        notifyOnChanged(key)
    }

    override fun registerDataSetObserver(observer: SharedPreferenceProvider.DataSetObserver) {
        // The duplicate check keeps one observer from being notified twice for the same change.
        if (!dataSetObserverList.contains(observer)) {
            dataSetObserverList.add(observer)
        }
    }

    override fun unregisterDataSetObserver(observer: SharedPreferenceProvider.DataSetObserver) {
        dataSetObserverList.remove(observer)
    }

    /**
     * Runs after the property initializers above it, so onSharedPreferenceChangeListener is
     * already set; moving this block above that field would register null.
     */
    init {
        preferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
    }

    override fun put(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    override fun put(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    override fun put(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    override fun put(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    override fun putFloat(key: String, value: Float) {
        preferences.edit().putFloat(key, value).apply()
    }

    override fun putStringSet(key: String, values: Set<String?>?) {
        preferences.edit().putStringSet(key, values).apply()
    }

    override fun getString(key: String): String {
        // A missing key reads as an empty string.
        return getString(key, "")
    }

    override fun getString(key: String, defaultValue: String): String {
        return try {
            preferences.getString(key, defaultValue) ?: ""
        } catch (exception: ClassCastException) {
            // For example, a key holding Int 42 throws here, and the Integer branch returns "42".
            val types: Pair<String, String> = toTypes(exception)

            try {
                // The numeric defaults are used only if the key vanished meanwhile; a non-numeric
                // defaultValue such as "abc" falls back to 0 of that type.
                when (types.first) {
                    "java.lang.Integer" -> preferences.getInt(key, defaultValue.toIntOrNull() ?: 0).toString()
                    "java.lang.Float" -> preferences.getFloat(key, defaultValue.toFloatOrNull() ?: 0f).toString()
                    "java.lang.Long" -> preferences.getLong(key, defaultValue.toLongOrNull() ?: 0L).toString()
                    else -> throw exception
                }
            } catch (exception: NumberFormatException) {
                defaultValue
            }
        }
    }

    override fun getStringSet(key: String, defaultValue: Set<String?>?): Set<String>? {
        return preferences.getStringSet(key, defaultValue)
    }

    override fun getBoolean(key: String): Boolean {
        return preferences.getBoolean(key, false)
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    override fun getInt(key: String): Int {
        return getInt(key, 0)
    }

    /**
     * A Float is rounded (2.5f gives 3, NaN throws), a Long is cut to its low 32 bits (4294967296L
     * gives 0), and a String is parsed or yields defaultValue.
     */
    override fun getInt(key: String, defaultValue: Int): Int {
        return try {
            preferences.getInt(key, defaultValue)
        } catch (exception: ClassCastException) {
            val types: Pair<String, String> = toTypes(exception)

            when (types.first) {
                "java.lang.Float" -> preferences.getFloat(key, defaultValue.toFloat()).roundToInt()
                "java.lang.Long" -> preferences.getLong(key, defaultValue.toLong()).toInt()
                "java.lang.String" -> {
                    preferences.getString(key, defaultValue.toString())?.toIntOrNull() ?: defaultValue
                }
                else -> throw exception
            }
        }
    }

    /**
     * Int values widen exactly, Float values are rounded to the nearest Long, and a String that
     * doesn't parse as a Long returns defaultValue.
     */
    override fun getLong(key: String, defaultValue: Long): Long {
        return try {
            preferences.getLong(key, defaultValue)
        } catch (exception: ClassCastException) {
            val types: Pair<String, String> = toTypes(exception)

            when (types.first) {
                "java.lang.Integer" -> preferences.getInt(key, defaultValue.toInt()).toLong()
                "java.lang.Float" -> preferences.getFloat(key, defaultValue.toFloat()).roundToLong()
                "java.lang.String" -> {
                    preferences.getString(key, defaultValue.toString())?.toLongOrNull() ?: defaultValue
                }
                else -> throw exception
            }
        }
    }

    /**
     * Long values above 2^24 may lose precision as Float, and unparseable strings return
     * defaultValue.
     */
    override fun getFloat(key: String, defaultValue: Float): Float {
        return try {
            preferences.getFloat(key, defaultValue)
        } catch (exception: ClassCastException) {
            val types: Pair<String, String> = toTypes(exception)

            when (types.first) {
                "java.lang.Integer" -> preferences.getInt(key, defaultValue.toInt()).toFloat()
                "java.lang.Long" -> preferences.getLong(key, defaultValue.toLong()).toFloat()
                "java.lang.String" -> {
                    preferences.getString(key, defaultValue.toString())?.toFloatOrNull() ?: defaultValue
                }
                else -> throw exception
            }
        }
    }

    override fun has(key: String): Boolean {
        return preferences.contains(key)
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    override fun removeAllData() {
        // clear() may not report each removed key to the change listener, so observers are also
        // told through onInvalidated.
        preferences.edit().clear().apply()
        notifyInvalidate()
    }

    // Observers are notified from the most recently registered to the first one
    private fun notifyOnChanged(keyName: String?) {
        // Walking indices downward lets an observer unregister itself during its callback without
        // skipping the others, which a for-each iterator would not allow.
        for (i in dataSetObserverList.size - 1 downTo 0) {
            dataSetObserverList[i].onChanged(keyName)
        }
    }

    private fun notifyInvalidate() {
        for (i in dataSetObserverList.size - 1 downTo 0) {
            dataSetObserverList[i].onInvalidated()
        }
    }

    // Splits the exception message on spaces; the first word is the type actually stored
    private fun toTypes(exception: ClassCastException): Pair<String, String> {
        // An empty or missing message gives a single "" word, which matches no branch, so the
        // callers rethrow the exception.
        val regex = (exception.message ?: "").split(" ")
        return Pair(regex.first(), regex.last())
    }
}
