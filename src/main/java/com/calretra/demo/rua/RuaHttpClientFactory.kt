/*
 * Builds the HTTP client for the RUA endpoint: an OkHttp client whose network interceptor adds
 * auth, language and partner-key headers, plus an executor that delivers results. Headers are
 * added only to requests whose host equals the host of RUA_ENDPOINT_URI; all other requests pass
 * through untouched. The language and partner-key headers each depend on a remote config flag that
 * is read on every request. When the caller supplies no executor, results are delivered on the
 * main thread.
 */
package com.calretra.demo.rua

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.calretra.config.RemoteConfigHelper
import com.calretra.sdk.api.HttpCallFailureListener
import com.calretra.sdk.api.HttpClient
import com.calretra.sdk.api.HttpClientInterface
import com.calretra.sdk.api.TokenHolder
import com.calretra.sdk.core.utils.ParsingUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import java.util.concurrent.Executor

internal object RuaHttpClientFactory {

    fun create(
        tokenHolder: TokenHolder,
        partnerApiKey: String,
        mainThreadExecutor: Executor?,
        localeCode:String?,
        httpCallFailureListener: HttpCallFailureListener?
    ): HttpClientInterface {
        val interceptor: Interceptor = object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val original = chain.request()
                // Only the host is compared, so any scheme, port or path on that host receives the
                // headers.
                if (original.url.host != RuaHttpClient.RUA_ENDPOINT_URI.host) {
                    return chain.proceed(original)
                }
                val builder = original.newBuilder()
                // The access token is read on each request, so a refreshed token applies
                // immediately. No authorization header is sent while the token is null.
                tokenHolder.accessToken?.let {
                    builder.addHeader("authorization", ParsingUtils.addBearerIfMissingToAccessTokenHeader(it))
                }
                // L10Data
                if (RemoteConfigHelper.`is`("is_accept_lang_header_enabled")) {
                    // A null localeCode sends no Accept-Language header, even when the flag is on.
                    localeCode?.let { builder.addHeader("Accept-Language", it) }
                }
                // Partner API Key
                if (RemoteConfigHelper.`is`("is_partner_api_key_header_enabled")) {
                    builder.addHeader("x-calretra-partner-apikey", partnerApiKey)
                }
                return chain.proceed(builder.build())
            }
        }

        // A network interceptor runs for each network request OkHttp makes, including redirects,
        // so each one to the endpoint host gets these headers.
        val okHttpClient = OkHttpClient.Builder().addNetworkInterceptor(interceptor).build()
        val handler = Handler(Looper.getMainLooper())

        // The default executor runs the command inline when already on the main thread, and
        // otherwise posts it to a main-Looper handler.
        val executor = mainThreadExecutor ?: Executor { command ->
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run()
            } else {
                handler.post(command)
            }
        }
        // The base URL is the endpoint URI with its path cleared. For example, an endpoint ending
        // in /v1 is passed on as just its scheme and host.
        return HttpClient(okHttpClient, RuaHttpClient.RUA_ENDPOINT_URI.buildUpon().path("").build().toString(), executor, httpCallFailureListener)
    }
}
