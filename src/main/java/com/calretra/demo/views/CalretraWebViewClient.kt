/*
 * Intercepts page navigation in a WebView and, for links the isPDFResource check accepts, loads
 * them through an external embedded document viewer instead; both the request-based and the older
 * string-based overrides feed the same check.
 */
package com.calretra.demo.views

import android.app.Activity
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calretra.common.extensions.isPDFResource

class CalretraWebViewClient(private val activity: Activity) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return overrideUrlLoading(view, request.url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return overrideUrlLoading(view, Uri.parse(url))
    }

    private fun overrideUrlLoading(view: WebView, uri: Uri): Boolean {
        return if (uri.isPDFResource()) {
            // The whole PDF URL is encoded so it fits intact as the viewer's url query value.
            val embeddedUrl = String.format(pdfEmbeddingUrlFormat, Uri.encode(uri.toString()))
            view.loadUrl(embeddedUrl)

            // True tells the WebView the navigation was handled here; false lets it load the URL
            // itself.
            true
        } else false
    }

    companion object {
        const val pdfEmbeddingUrlFormat = "https://drive.google.com/viewerng/viewer?embedded=true&url=%s"
    }

}
