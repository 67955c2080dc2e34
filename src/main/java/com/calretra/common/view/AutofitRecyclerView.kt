package com.calretra.common.view

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid that fits as many columns of android:columnWidth into its width as there is room for
 * (at least one); without a column width it is a single column.
 */
class AutofitRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val columnWidth: Int
    private val gridLayoutManager = GridLayoutManager(context, 1)

    init {
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.columnWidth))
        columnWidth = array.getDimensionPixelSize(0, -1)
        array.recycle()
        layoutManager = gridLayoutManager
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        if (columnWidth > 0) {
            gridLayoutManager.spanCount = maxOf(1, measuredWidth / columnWidth)
        }
    }
}
