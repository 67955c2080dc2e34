/*
 * Successful API result holding the decoded data with its status code and headers, tagged
 * ResponseType.Success for the shared base type.
 */
package com.calretra.rxp.infrastructure

class Success<T: Any?>(data: T, statusCode: Int = -1, headers: Map<String, List<String>> = mapOf()) : ApiInfrastructureResponse<T>(ResponseType.Success) {
    val data: T = data
    override val statusCode: Int = statusCode
    override val headers: Map<String, List<String>> = headers
}
