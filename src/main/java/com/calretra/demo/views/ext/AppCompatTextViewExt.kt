package com.calretra.demo.views.ext

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView

// true when the text held by the layout differs from the view's full text
fun AppCompatTextView.isEllipsized() = (layout?.let { it.text.toString() != text.toString() } ?: false)
fun AppCompatTextView.setShortVersionOfTextParams(
        maxLines: Int? = null,
        ellipsizeType: TextUtils.TruncateAt? = null
) {
    // A null maxLines means no line limit, so the whole text can show.
    this.maxLines = maxLines ?: Integer.MAX_VALUE
    this.ellipsize = ellipsizeType
}
