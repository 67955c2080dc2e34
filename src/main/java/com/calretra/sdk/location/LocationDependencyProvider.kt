package com.calretra.sdk.location

/**
 * Holds the app's LocationProvider. The app registers it once at start with init.
 */
object LocationDependencyProvider {

    private var locationProvider: LocationProvider? = null

    @JvmStatic
    fun init(locationProvider: LocationProvider) {
        this.locationProvider = locationProvider
    }

    /**
     * Throws IllegalStateException when init has not run yet.
     */
    @JvmStatic
    fun locationProvider(): LocationProvider =
        locationProvider ?: throw IllegalStateException("LocationDependencyProvider.init was not called")
}
