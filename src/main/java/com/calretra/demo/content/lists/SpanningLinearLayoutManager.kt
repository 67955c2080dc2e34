/*
 * A LinearLayoutManager that gives each item an equal slice of the RecyclerView's inner size and
 * turns scrolling off, so all items fit at once. Each layout-params factory passes super's result
 * through spanLayoutSize, which uses the size and item count at the moment it is called.
 */
package com.calretra.demo.content.lists

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpanningLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context) : super(context)

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return spanLayoutSize(super.generateDefaultLayoutParams())
    }

    override fun generateLayoutParams(c: Context, attrs: AttributeSet): RecyclerView.LayoutParams {
        return spanLayoutSize(super.generateLayoutParams(c, attrs))
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return spanLayoutSize(super.generateLayoutParams(lp))
    }

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
        return super.checkLayoutParams(lp)
    }

    // Gives every item an equal share of the available space along the layout orientation.
    private fun spanLayoutSize(layoutParams: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        if (orientation == HORIZONTAL) {
            // For example, a width of 1080 with 20 padding on each side and 4 items gives 1040 / 4
            // = 260 per item; any remainder from the integer division is left unused.
            layoutParams.width = horizontalSpace / itemCount
        } else if (orientation == VERTICAL) {
            layoutParams.height = verticalSpace / itemCount
        }
        return layoutParams
    }

    /**
     * These are read live at each call, so sizes follow the RecyclerView's current dimensions and
     * padding.
     */
    private val horizontalSpace: Int
        get() = width - paddingRight - paddingLeft

    private val verticalSpace: Int
        get() = height - paddingBottom - paddingTop

    /**
     * Both axes report false because items are sized to fit the visible space.
     */
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }
}
