/*
 * Implements the SDK's CalretraInterface by forwarding initialization success and failure to the
 * given BaseApp unchanged.
 */
package com.calretra.demo

import com.calretra.sdk.CalretraInterface
import com.calretra.sdk.CalretraSession
import com.calretra.sdk.model.network.CalretraError

/**
 * Holds no state other than the app reference.
 */
class CalretraInterfaceImpl(private val app: BaseApp) : CalretraInterface {
    override fun onInitializationSuccess(
        calretraSession: CalretraSession,
        partnerId: String,
        entityId: String
    ) {
        app.onInitializationSuccess(calretraSession, partnerId, entityId)
    }

    override fun onInitializationFailure(calretraError: CalretraError) {
        app.onInitializationFailure(calretraError)
    }
}
