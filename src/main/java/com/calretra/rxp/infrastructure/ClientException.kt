package com.calretra.rxp.infrastructure

/**
 * Thrown for a 4xx response. A statusCode of -1 means no HTTP status is known, and response may
 * be null.
 */
open class ClientException(message: String? = null, val statusCode: Int = -1, val response: Response? = null) : RuntimeException(message) {
    companion object {
        private const val serialVersionUID: Long = 123L
    }
}
