/*
 * Process-wide slot for one shared scan listener; assigning it replaces the previous one.
 */
package com.calretra.demo.content.topup

object TagScanListenerProvider {
    var tagScanListener: TagScanListener? = null
}
