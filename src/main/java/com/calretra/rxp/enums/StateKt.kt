/*
 * Maps the API's TagResponse.State onto the SDK's State by identical constant names; JvmName
 * exposes it to Java as StateKt.
 */
@file:JvmName("StateKt")

package com.calretra.rxp.enums

import com.calretra.rxp.model.TagResponse

internal fun TagResponse.State.toRXPState() : State {
    return when(this) {
        TagResponse.State.UNDEFINED -> State.UNDEFINED
        TagResponse.State.ENABLED -> State.ENABLED
        TagResponse.State.DISABLED -> State.DISABLED
    }
}
