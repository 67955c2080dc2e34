/*
 * Data-binding adapter: given a URI, Picasso loads it and the view is shown; given none, the view
 * becomes invisible but keeps its layout space.
 */
package com.calretra.common.binding

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.squareup.picasso.Picasso

@BindingAdapter("imageOrHide")
fun ImageView.setImageOrHide(imageUrl: Uri?) {
    if (imageUrl != null) {
        Picasso.get().load(imageUrl).into(this)
        visibility = View.VISIBLE
    } else {
        visibility = View.INVISIBLE
    }
}
