/*
 * After each page load, this client synthesizes a tap at the center of the WebView. It dispatches
 * a pointer down event and then an up event whose event time is 2 ms later. The page therefore
 * receives what looks like a user touch as soon as loading finishes, with no real input.
 */
package com.calretra.common.binding

import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.webkit.WebView
import android.webkit.WebViewClient

internal class AutoPlayVideoWebViewClient : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        val downTime = SystemClock.uptimeMillis()
        val eventTime = downTime + 100

        val x = (view.width / 2).toFloat()
        val y = (view.height / 2).toFloat()
        val metaState = 0
        // Both events share downTime, and the later event time on the up marks them as one short
        // tap.
        val eventDown = MotionEvent.obtain(
            downTime,
            eventTime,
            MotionEvent.ACTION_DOWN,
            x,
            y,
            metaState
        )
        eventDown.source = InputDevice.SOURCE_CLASS_POINTER
        val eventUp = MotionEvent.obtain(
            downTime,
            eventTime + 2,
            MotionEvent.ACTION_UP,
            x,
            y,
            metaState
        )
        eventUp.source = InputDevice.SOURCE_CLASS_POINTER
        view.dispatchTouchEvent(eventDown)
        view.dispatchTouchEvent(eventUp)
    }
}
