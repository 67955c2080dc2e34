/*
 * The HTTP verbs a request can use; ApiClient.request handles each.
 */
package com.calretra.rxp.infrastructure

enum class RequestMethod {
    GET, DELETE, HEAD, OPTIONS, PATCH, POST, PUT
}
