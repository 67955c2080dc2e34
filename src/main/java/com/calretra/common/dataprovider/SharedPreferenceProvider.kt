/*
 * Declares a key-value store: typed writes per key, and reads that either take a default from the
 * caller or leave the default to the implementation. It also offers presence checks, removal of a
 * single key and clearing of everything.
 */
package com.calretra.common.dataprovider

/**
 * Key-value storage; observers hear of each changed key and of clearing all data.
 */
interface SharedPreferenceProvider {

    interface DataSetObserver {
        fun onChanged(fieldName: String?)

        fun onInvalidated()
    }

    fun registerDataSetObserver(observer: DataSetObserver)
    fun unregisterDataSetObserver(observer: DataSetObserver)

    fun put(key: String, value: String?)
    fun put(key: String, value: Boolean)
    fun put(key: String, value: Int)
    fun put(key: String, value: Long)
    fun putFloat(key: String, value: Float)
    fun putStringSet(key: String, values: Set<String?>?)

    fun getString(key: String): String
    fun getString(key: String, defaultValue: String): String
    /**
     * Elements may be null when written, but the read set has non-null elements. The set itself
     * may be null, as may the default passed in.
     */
    fun getStringSet(key: String, defaultValue: Set<String?>?): Set<String>?
    fun getBoolean(key: String): Boolean
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun getInt(key: String): Int
    fun getInt(key: String, defaultValue: Int): Int
    fun getLong(key: String, defaultValue: Long): Long
    fun getFloat(key: String, defaultValue: Float): Float

    fun has(key: String): Boolean
    fun remove(key: String)
    fun removeAllData()
}
