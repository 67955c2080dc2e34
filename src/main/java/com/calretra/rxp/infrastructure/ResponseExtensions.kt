package com.calretra.rxp.infrastructure

import okhttp3.Response

/**
 * 1xx status codes; OkHttp itself offers isSuccessful and isRedirect only.
 */
val Response.isInformational: Boolean get() = this.code in 100..199

/**
 * 4xx status codes.
 */
val Response.isClientError: Boolean get() = this.code in 400..499
