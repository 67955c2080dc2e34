package com.calretra.rxp.sdk.clock

/**
 * The one clock the SDK reads time from; the app sets it at start, before anything reads it.
 */
object ClockProvider {
    private lateinit var current: Clock

    val clock: Clock
        get() = current

    fun setClock(clock: Clock) {
        current = clock
    }
}
