/*
 * Single-method listener interface for a media-player-started notification.
 */
package com.calretra.demo.content.media

interface MediaCallback {
    fun onMediaPlayerStarted()
}
