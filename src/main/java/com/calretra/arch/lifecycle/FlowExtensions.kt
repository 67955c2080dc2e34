/*
 * Builds one flow that recomputes transform whenever either source emits. A side that has not
 * emitted yet is passed as null: if flow emits 1 first, transform gets (1, null). Two child
 * coroutines share the latest pair.
 */
package com.calretra.arch.lifecycle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

fun <T1, T2, R> instantCombine(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    transform: suspend (T1?, T2?) -> R
): Flow<R> = channelFlow {
    var flow1Value: T1? = null
    var flow2Value: T2? = null
    // Holds each update and its send together, so one collector cannot change a value while the
    // other is sending.
    val mutex = Mutex()

    combine(flow, flow2, transform)

    // Emits on every value from either flow, without waiting for the other one to emit first
    launch {
        flow.collect { value1 ->
            mutex.withLock {
            flow1Value = value1
            send(
                transform.invoke(
                    flow1Value,
                    flow2Value
                )
            )
            }
        }
    }

    launch {
        flow2.collect { value2 ->
            mutex.withLock {
            flow2Value = value2
            send(
                transform.invoke(
                    flow1Value,
                    flow2Value
                )
            )
            }
        }
    }
}
