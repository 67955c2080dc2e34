package com.calretra.common.extensions

import androidx.lifecycle.MutableLiveData

import java.util.HashMap

/**
 * Sets item to map contained in the MutableLiveData under specified key
 */
fun <T> MutableLiveData<HashMap<String, T>>.setItemForKey(key: String, item: T) =
    this.let {
        val map = it.value ?: HashMap()

        // A null item removes the key, so the map never stores null values.
        if (item != null) { // Set value
            map[key] = item
        } else { // Remove value if new one is null
            map.remove(key)
        }
        // Reassigning the same map still notifies observers; must run on the main thread.
        it.value = map
    }

/**
 * Removes item from map contained in the MutableLiveData for specified key
 */
fun <T> MutableLiveData<HashMap<String, T>>.removeItemForKey(key: String) =
    this.let {
        val map = it.value
        map?.remove(key)
        // With no map the value stays null, yet observers are still notified.
        it.value = map
    }
