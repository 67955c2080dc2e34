package com.calretra.demo.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * A ScrollView whose touch scrolling can be switched off, e.g. while the slide-to-buy handle is
 * dragged, so the drag is not taken over by the scroll.
 */
class CustomScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    private var scrollingEnabled = true

    fun setScrollingEnabled(enabled: Boolean) {
        scrollingEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        scrollingEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean =
        scrollingEnabled && super.onTouchEvent(ev)
}
