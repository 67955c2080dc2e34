package com.calretra.demo.content.inthearea

import com.calretra.sdk.ssp.managers.SspActManager

/**
 * Helper singleton for providing a ssp act manager to the InTheArea* class instances.
 */
object SspActManagerProvider {
    /**
     * Must be assigned before first read, or access throws UninitializedPropertyAccessException.
     */
    lateinit var sspActManager: SspActManager
}
