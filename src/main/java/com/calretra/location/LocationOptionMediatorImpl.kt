/*
 * Decides which of several requested location options the provider runs. Each setMode call stores
 * its option under a new UUID. After each add or removal, the smallest stored option, by
 * LocationOption's own ordering, is written to the provider if it differs from the current one. A
 * lifecycle observer registered at construction adds the foreground option on start. On stop, it
 * removes that option and sets the background option directly.
 */
package com.calretra.location

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.calretra.sdk.location.LocationOption
import com.calretra.sdk.location.LocationProvider
import timber.log.Timber
import java.util.UUID

class LocationOptionMediatorImpl(
    private val locationProvider: LocationProvider,
    private val foregroundLocationOption: LocationOption,
    private val backgroundLocationOption: LocationOption,
    private val lifecycleOwner: LifecycleOwner = ProcessLifecycleOwner.get(),
) : LocationOptionMediator {
    /**
     * Active requests by UUID. When it is empty, the provider keeps its last option.
     */
    private val locationOptionMap = mutableMapOf<UUID, LocationOption>()

    init {
        addObserverForActivityBehavior()
    }

    override fun setMode(locationOption: LocationOption): UUID {
        val uuid = UUID.randomUUID()
        locationOptionMap[uuid] = locationOption
        Timber.d("setMode = $locationOption, uuid= $uuid")
        setActualMode()
        return uuid
    }

    override fun leaveMode(uuid: UUID) {
        Timber.d("leaveMode - uuid = $uuid")
        locationOptionMap[uuid]?.let {
            locationOptionMap.remove(uuid)
            setActualMode()
        }
    }

    override fun getCurrentMode(): LocationOption {
        return locationProvider.locationOption
    }

    private fun setActualMode() {
        // For example, with A and B stored and A ordering lower, A is applied, and leaving A's
        // UUID applies B.
        locationOptionMap.values.minOrNull()?.let { nearestLocationOption ->
            val lastLocationOption = locationProvider.locationOption
            if (lastLocationOption == nearestLocationOption) {
                null
            } else {
                nearestLocationOption
            }
        }?.let { locationOption ->
            val locationUuid = locationOptionMap.filter { it.value == locationOption }.keys.first()
            Timber.d("setActualMode = $locationOption, uuid= $locationUuid")
            locationProvider.locationOption = locationOption
        }
    }

    private fun addObserverForActivityBehavior() {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            var lastForegroundAccuracyUUID: UUID? = null

            override fun onStart(owner: LifecycleOwner) {
                lastForegroundAccuracyUUID =
                    setMode(foregroundLocationOption)
            }

            override fun onStop(owner: LifecycleOwner) {
                lastForegroundAccuracyUUID?.let { leaveMode(it) }
                // This runs after leaveMode, so it overrides any remaining stored mode until the
                // next setMode.
                locationProvider.locationOption = backgroundLocationOption
            }
        })
    }
}
