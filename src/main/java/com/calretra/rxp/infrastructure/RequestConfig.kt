package com.calretra.rxp.infrastructure

/**
 * Everything an API call puts into its request: method, path below the base URL, headers, query
 * values (one key may repeat) and the body to serialize.
 */
data class RequestConfig<T>(
    val method: RequestMethod,
    val path: String,
    val headers: MutableMap<String, String> = mutableMapOf(),
    val query: MutableMap<String, List<String>> = mutableMapOf(),
    val body: T? = null
)
