/*
 * Process-wide mutable slot holding one optional MediaCallback, null until assigned.
 */
package com.calretra.demo.content.media

object MediaCallbackProvider {
    var mediaCallback: MediaCallback? = null
}
