/*
 * Forwards WebView navigation events to a PageListener, logging each URL and then running the
 * default WebViewClient handling.
 */
package com.calretra.demo.content.securepayment

import android.webkit.WebView
import android.webkit.WebViewClient
import timber.log.Timber

class SecurePaymentWebViewClient(private val pageListener: PageListener) : WebViewClient() {

    /**
     * Called on each visited-history update, reloads included, so the listener may get the same
     * URL more than once.
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        Timber.d("doUpdateVisitedHistory: $url, $isReload")
        pageListener.onPageChanged(url)
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Timber.d("onPageFinished: $url")
        pageListener.onPageFinished(url)
        super.onPageFinished(view, url)
    }

    interface PageListener {
        fun onPageChanged(url: String?)
        fun onPageFinished(url: String?)
    }

}
