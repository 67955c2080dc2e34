package com.calretra.demo.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * A scroll view whose touch scrolling can be switched off, e.g. while the slide-to-buy handle is
 * dragged, so the drag is not taken over by the scroll. A NestedScrollView: it measures its content
 * without a height bound, so the lists inside (payment rows, options) lay out all their rows.
 */
class CustomScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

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
