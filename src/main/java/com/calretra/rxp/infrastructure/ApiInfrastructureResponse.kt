package com.calretra.rxp.infrastructure

/**
 * How a response is classified by its HTTP status: 1xx, 2xx, 3xx, 4xx, or any other code.
 */
enum class ResponseType {
    Success, Informational, Redirection, ClientError, ServerError
}

/**
 * Marker for what ClientException and ServerException carry: the whole classified response.
 */
interface Response

/**
 * A classified response with its status code and headers; each kind below adds what it keeps.
 */
abstract class ApiInfrastructureResponse<T>(val responseType: ResponseType) : Response {
    abstract val statusCode: Int
    abstract val headers: Map<String, List<String>>
}

class Informational<T>(
    val statusText: String,
    override val statusCode: Int = -1,
    override val headers: Map<String, List<String>> = mapOf()
) : ApiInfrastructureResponse<T>(ResponseType.Informational)

class Redirection<T>(
    override val statusCode: Int = -1,
    override val headers: Map<String, List<String>> = mapOf()
) : ApiInfrastructureResponse<T>(ResponseType.Redirection)

/**
 * body is the raw response text, kept so callers can parse the error JSON.
 */
class ClientError<T>(
    val message: String? = null,
    val body: Any? = null,
    override val statusCode: Int = -1,
    override val headers: Map<String, List<String>> = mapOf()
) : ApiInfrastructureResponse<T>(ResponseType.ClientError)

class ServerError<T>(
    val message: String? = null,
    val body: Any? = null,
    override val statusCode: Int = -1,
    override val headers: Map<String, List<String>> = mapOf()
) : ApiInfrastructureResponse<T>(ResponseType.ServerError)
