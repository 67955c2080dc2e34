/*
 * Wraps a source LiveData in a MediatorLiveData that delays or thins out its updates. Each wrapper
 * posts one Runnable on a main-thread Handler and cancels the pending post before scheduling
 * again, so a burst of changes is delivered only once. The Runnable reads the source's value when
 * it runs, not the value that triggered it.
 */
package com.calretra.arch.lifecycle

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T> LiveData<T>.debounceWithoutInitialDelay(duration: Long = 1000L): MediatorLiveData<T> {
    val result = MediatorLiveData<T>()

    val handler = Handler(Looper.getMainLooper())
    var lastCallTime = 0L
    val runnable = Runnable { result.value = this.value }

    result.addSource(this) { value ->
        val difference = SystemClock.elapsedRealtime() - lastCallTime

        // Example with duration 1000: after a direct delivery at t=5000, a change at t=5300 gives
        // difference 300 and is posted for t=6000. lastCallTime starts at 0, so a first change is
        // normally delivered at once.
        if (difference > duration) {
            result.value = this.value
            lastCallTime = SystemClock.elapsedRealtime()
        } else {
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, duration - difference)
        }
    }

    return result
}

fun <T> LiveData<T>.debounce(duration: Long = 1000L): MediatorLiveData<T> {
    val result = MediatorLiveData<T>()

    val handler = Handler(Looper.getMainLooper())
    val runnable = Runnable { result.value = this.value }

    result.addSource(this) { value ->
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, duration)
    }

    return result
}

fun <T> LiveData<T>.debounceFilter(duration: Long = 1000L, filter: (T?) -> Boolean): MediatorLiveData<T> {
    val result = MediatorLiveData<T>()

    val handler = Handler(Looper.getMainLooper())
    val runnable = Runnable { result.value = this.value }

    result.addSource(this) { value ->
        if (!filter(value)) {
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, duration)
        }
    }

    return result
}

fun <T> LiveData<T>.debounceDynamicDelay(delay: (T?) -> Long): MediatorLiveData<T> {
    val result = MediatorLiveData<T>()

    val handler = Handler(Looper.getMainLooper())
    val runnable = Runnable { result.value = this.value }

    result.addSource(this) { value ->
        handler.removeCallbacks(runnable)
        // The delay depends on the triggering value, but delivery still reads the latest value.
        handler.postDelayed(runnable, delay(value))
    }

    return result
}

/**
 * A null value gives false for either argument.
 */
fun LiveData<Boolean>.isNotNullAnd(value: Boolean): Boolean  =
        this.value?.let { boolean -> boolean == value } ?: false
