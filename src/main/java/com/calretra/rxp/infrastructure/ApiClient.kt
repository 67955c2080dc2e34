package com.calretra.rxp.infrastructure

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.EMPTY_REQUEST
import java.io.File
import java.lang.reflect.Type
import java.nio.file.Files
import java.util.Locale

/**
 * Base of the RXP API classes: the server URL, the shared OkHttp client and the bearer token.
 *
 * @param baseUrl Server URL the request paths are appended to
 */
open class ApiClient(val baseUrl: String) {
    companion object {
        /**
         * Sent as "Authorization: Bearer <token>" on every request that has no Authorization
         * header of its own; null sends none.
         */
        @Volatile
        var accessToken: String? = null

        /**
         * Configure it (authenticator, interceptors) before the first request: client is built
         * from it once, on first use.
         */
        @JvmStatic
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()

        @JvmStatic
        val client: OkHttpClient by lazy {
            builder.build()
        }
    }

    protected fun <T> updateAuthParams(requestConfig: RequestConfig<T>) {
        if (requestConfig.headers["Authorization"].isNullOrEmpty()) {
            accessToken?.let { accessToken ->
                requestConfig.headers["Authorization"] = "Bearer $accessToken"
            }
        }
    }

    /**
     * Falls back to application/octet-stream when the platform cannot tell the file's type.
     */
    protected fun guessContentTypeFromFile(file: File): String {
        val contentType = Files.probeContentType(file.toPath())
        return contentType ?: "application/octet-stream"
    }

    /**
     * Text of a form or query value: null is empty, collections and arrays are comma-separated.
     */
    protected fun parameterToString(value: Any?): String = when (value) {
        null -> ""
        is Array<*> -> value.joinToString(",") { parameterToString(it) }
        is Iterable<*> -> value.joinToString(",") { parameterToString(it) }
        else -> value.toString()
    }

    /**
     * Sends a request with a JSON body (none when the config's body is null) and classifies the
     * response by status. A 2xx JSON body is read as returnType; with a null returnType the body
     * is not read and data is null.
     */
    protected fun <I, T> request(requestConfig: RequestConfig<I>, bodyType: Type, returnType: Type?): ApiInfrastructureResponse<T?> {
        val httpUrl = baseUrl.toHttpUrlOrNull() ?: throw IllegalStateException("baseUrl is invalid.")
        updateAuthParams(requestConfig)
        val url = httpUrl.newBuilder()
            .addPathSegments(requestConfig.path.trimStart('/'))
            .apply {
                requestConfig.query.forEach { (key, values) ->
                    values.forEach { addQueryParameter(key, it) }
                }
            }.build()

        if (requestConfig.headers["Content-Type"].isNullOrEmpty()) {
            requestConfig.headers["Content-Type"] = "application/json"
        }
        if (requestConfig.headers["Accept"].isNullOrEmpty()) {
            requestConfig.headers["Accept"] = "application/json"
        }
        val contentType = requestConfig.headers.getValue("Content-Type")
        if (contentType.substringBefore(";").lowercase(Locale.ROOT) != "application/json") {
            throw UnsupportedOperationException("requestBody currently only supports JSON body.")
        }
        val body = requestConfig.body
        val requestBody = if (body == null) {
            EMPTY_REQUEST
        } else {
            Serializer.moshi.adapter<I>(bodyType).toJson(body).toRequestBody(contentType.toMediaTypeOrNull())
        }

        val requestBuilder = Request.Builder().url(url)
        when (requestConfig.method) {
            RequestMethod.GET -> requestBuilder.get()
            RequestMethod.HEAD -> requestBuilder.head()
            RequestMethod.OPTIONS -> requestBuilder.method("OPTIONS", null)
            RequestMethod.DELETE -> requestBuilder.delete(requestBody)
            RequestMethod.PATCH -> requestBuilder.patch(requestBody)
            RequestMethod.PUT -> requestBuilder.put(requestBody)
            RequestMethod.POST -> requestBuilder.post(requestBody)
        }
        requestConfig.headers.forEach { (name, value) -> requestBuilder.addHeader(name, value) }

        client.newCall(requestBuilder.build()).execute().use { response ->
            val headers = response.headers.toMultimap()
            return when {
                response.isRedirect -> Redirection(response.code, headers)
                response.isInformational -> Informational(response.message, response.code, headers)
                response.isSuccessful -> {
                    val bodyContent = response.body?.string().orEmpty()
                    val data: T? = if (returnType == null || bodyContent.isEmpty()) {
                        null
                    } else if (response.header("Content-Type")?.substringBefore(";")?.trim()?.lowercase(Locale.ROOT) != "application/json") {
                        throw UnsupportedOperationException("responseBody currently only supports JSON body.")
                    } else {
                        Serializer.moshi.adapter<T>(returnType).fromJson(bodyContent)
                    }
                    Success(data, response.code, headers)
                }
                response.isClientError -> ClientError(response.message, response.body?.string(), response.code, headers)
                else -> ServerError(response.message, response.body?.string(), response.code, headers)
            }
        }
    }

    /**
     * The data of a Success; any other kind throws: UnsupportedOperationException for 1xx and 3xx,
     * ClientException for 4xx, ServerException for the rest, each carrying the response.
     */
    protected fun <T> successData(response: ApiInfrastructureResponse<T?>): T? = when (response.responseType) {
        ResponseType.Success -> (response as Success<T?>).data
        ResponseType.Informational -> throw UnsupportedOperationException("Client does not support Informational responses.")
        ResponseType.Redirection -> throw UnsupportedOperationException("Client does not support Redirection responses.")
        ResponseType.ClientError -> {
            val error = response as ClientError<*>
            throw ClientException("Client error : ${error.statusCode} ${error.message.orEmpty()}", error.statusCode, response)
        }
        ResponseType.ServerError -> {
            val error = response as ServerError<*>
            throw ServerException("Server error : ${error.statusCode} ${error.message.orEmpty()}", error.statusCode, response)
        }
    }
}
