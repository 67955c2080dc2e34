/*
 * Lets callers push location options as UUID-keyed modes and withdraw them later.
 */
package com.calretra.location

import com.calretra.sdk.location.LocationOption
import java.util.UUID

interface LocationOptionMediator {
    fun setMode(locationOption: LocationOption): UUID
    fun leaveMode(uuid: UUID)
    fun getCurrentMode(): LocationOption
}
