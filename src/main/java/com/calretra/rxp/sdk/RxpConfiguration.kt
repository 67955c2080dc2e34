/*
 * Holds four read-only tracking settings. Instances can be made only through the nested Builder,
 * because the constructor is private; the Builder starts from fixed defaults and copies its
 * current values into each new instance.
 */
package com.calretra.rxp.sdk

class RxpConfiguration private constructor(
    val trackingRadius: Int,
    val periodicTrackingWorkerInitialDelay: Long,
    val minDistanceChangeToUpdateTracking: Int,
    val trackingWorkerRepeatInterval: Long
) {
    /**
     * Each setter stores its value as given and returns the same Builder, so calls can be chained,
     * and the last call for a field wins.
     */
    class Builder {
        private var trackingRadius: Int = 2000
        private var periodicTrackingWorkerInitialDelay: Long = 5L
        private var minDistanceChangeToUpdateTracking = 10
        private var trackingWorkerRepeatInterval = 15L

        // @formatter:off
        fun trackingRadius(trackingRadius: Int) = apply { this.trackingRadius = trackingRadius }
        fun periodicTrackingWorkerInitialDelay(periodicTrackingWorkerInitialDelay: Long) =
            apply { this.periodicTrackingWorkerInitialDelay = periodicTrackingWorkerInitialDelay }
        fun minDistanceChangeToUpdateTracking(minDistanceChangeToUpdateTracking: Int) =
            apply { this.minDistanceChangeToUpdateTracking = minDistanceChangeToUpdateTracking }
        fun trackingWorkerRepeatInterval(trackingWorkerRepeatInterval: Long) =
            apply { this.trackingWorkerRepeatInterval = trackingWorkerRepeatInterval }

        // Fields no setter was called for keep their defaults: 2000, 5, 10 and 15.
        fun build(): RxpConfiguration {
            // One Builder can be built more than once. Each build returns a separate instance
            // holding the values set at that moment.
            return RxpConfiguration(
                trackingRadius,
                periodicTrackingWorkerInitialDelay,
                minDistanceChangeToUpdateTracking,
                trackingWorkerRepeatInterval
            )
        }
        // @formatter:on
    }
}
