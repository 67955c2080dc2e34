/*
 * Shared manager instances; each must be assigned before its first read, or access throws.
 */
package com.calretra.demo.content.inthearea

import com.calretra.sdk.old_ssp.managers.GeofenceManager
import com.calretra.sdk.old_ssp.managers.SspActManager

object NearbyEngagementsManagerProvider {

    lateinit var geofenceManager: GeofenceManager
    lateinit var sspActManager: SspActManager
}
