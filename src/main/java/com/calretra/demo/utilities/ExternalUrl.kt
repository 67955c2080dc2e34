/*
 * Opens web links in a Custom Tab that uses the app's toolbar color and a close icon. The icon is
 * rasterized from a vector drawable by the getBitmap extension. isDeepLink separately classifies a
 * URL as a deep link by its host.
 */
package com.calretra.demo.utilities

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.res.ResourcesCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.calretra.base.R
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

fun openLinkInBrowser(url: String, activity: Activity) {
    val builder = CustomTabsIntent.Builder()
        .setToolbarColor(ResourcesCompat.getColor(activity.resources, R.color.external_url_background, null))
        .setShowTitle(true)
    // setCloseButtonIcon takes a Bitmap, so the vector is rasterized first. requireNotNull throws
    // IllegalArgumentException if the drawable cannot be created.
    builder.setCloseButtonIcon(requireNotNull(VectorDrawableCompat.create(activity.resources, R.drawable.ic_close_round_white, null)).getBitmap())
    val customTabsIntent = builder.build()
    customTabsIntent.intent.data = Uri.parse(url)
    activity.startActivityForResult(customTabsIntent.intent, 300)
}

/**
 * The bitmap is sized to the drawable's intrinsic size, which must be positive or createBitmap
 * throws. The bounds are set to the whole canvas so the drawable fills it.
 */
fun VectorDrawableCompat.getBitmap(): Bitmap {
    val canvas: Canvas
    val bitmap = Bitmap.createBitmap(
        intrinsicWidth,
        intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )
    canvas = Canvas(bitmap)
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    return bitmap
}

fun isDeepLink(url: String) : Boolean {
    // A URL that okhttp cannot parse yields an empty host and therefore false. endsWith accepts
    // any subdomain of app.link, while the other hosts must match exactly.
    val urlHost = url.toHttpUrlOrNull()?.host ?: ""
    return urlHost.endsWith("app.link") || urlHost == "onelink.to" || urlHost == "play.google.com" || urlHost == "app.appsflyer.com"
}
