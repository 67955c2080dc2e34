/*
 * Displays one summary entry as a title text plus a styled options text, inflating its own layout
 * and caching both TextViews during construction.
 */
package com.calretra.demo.content.sspact

import android.content.Context
import android.text.Spannable
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.calretra.base.R

class SummaryItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var productTitle: TextView
    private lateinit var productOptions: TextView

    init {
        prepareViews()
    }

    private fun prepareViews() {
        inflate(context, R.layout.item_summary_ssp, this)
        // The !! makes construction fail at once if the layout lacks either id; both lateinit
        // fields are set here, before any setter can run.
        productTitle = findViewById<TextView>(R.id.summary_item_title)!!
        productOptions = findViewById<TextView>(R.id.sumary_item_options)!!
    }

    fun setTitle(title: String) {
        productTitle.text = title
    }

    fun setOptions(options: Spannable) {
        productOptions.text = options
    }

}
