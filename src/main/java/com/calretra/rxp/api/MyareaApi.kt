/*
 * Sends one HTTP request to the MyArea endpoint with OkHttp and turns the reply into a
 * SliceOfMyAreaResponse or an exception. `get` calls `getRequestConfig` to assemble the query and
 * headers, and lets `updateAuthParams` from the ApiClient base add to that config. It then builds
 * the URL, fills in default content headers and chooses a request builder by HTTP method. The call
 * runs synchronously, and the response is sorted into one of the response-info kinds before being
 * returned or thrown. The file-wide opt-in covers the experimental stdlib API behind the reified
 * Moshi `adapter<T>()` call used for decoding.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.calretra.rxp.api

import com.calretra.rxp.infrastructure.ApiClient
import com.calretra.rxp.infrastructure.ClientError
import com.calretra.rxp.infrastructure.ClientException
import com.calretra.rxp.infrastructure.Informational
import com.calretra.rxp.infrastructure.Redirection
import com.calretra.rxp.infrastructure.RequestConfig
import com.calretra.rxp.infrastructure.RequestMethod
import com.calretra.rxp.infrastructure.ResponseType
import com.calretra.rxp.infrastructure.Serializer
import com.calretra.rxp.infrastructure.ServerError
import com.calretra.rxp.infrastructure.ServerException
import com.calretra.rxp.infrastructure.Success
import com.calretra.rxp.infrastructure.isClientError
import com.calretra.rxp.infrastructure.isInformational
import com.calretra.rxp.model.SliceOfMyAreaResponse
import com.squareup.moshi.adapter

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.nio.file.Files
import java.util.Locale

import okhttp3.FormBody
import okhttp3.Headers.Companion.headersOf
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.EMPTY_REQUEST

/**
 * Retrieve data for MyArea
 *
 * @param basePath baseUrl Server URL 
 */
class MyareaApi(basePath: kotlin.String = defaultBasePath) : ApiClient(basePath) {
    /**
     * Holds the shared default server URL used when the constructor is given no basePath.
     */
    companion object {
        @JvmStatic
        val defaultBasePath: String by lazy {
            System.getProperties().getProperty("com.calretra.rxp.baseUrl", "http://localhost:8080")
        }
    }

    /**
    * Returns MyArea
    * @param userAgent User-Agent
    * @param acceptLanguage Accept-Language
    * @param lat Latitude
    * @param lng Longitude
    * @param distance Distance
    * @param coordinateSystem Coordinate system
    * @param filter Filter
    * @param limit Limit
    * @param offset Offset
    * @return SliceOfMyAreaResponse
    * @throws UnsupportedOperationException If the API returns an informational or redirection response
    * @throws ClientException If the API returns a client error response
    * @throws ServerException If the API returns a server error response
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(UnsupportedOperationException::class, ClientException::class, ServerException::class)
    fun get(userAgent: kotlin.String, acceptLanguage: kotlin.String, lat: java.math.BigDecimal, lng: java.math.BigDecimal, distance: kotlin.Long, coordinateSystem: kotlin.String, filter: kotlin.String, limit: kotlin.Long?, offset: kotlin.Long?) : SliceOfMyAreaResponse {
        // The config is built before anything else so that `updateAuthParams` can add credentials
        // to the same query and header maps that are read below.
        val localVariableConfig = getRequestConfig(userAgent = userAgent, acceptLanguage = acceptLanguage, lat = lat, lng = lng, distance = distance, coordinateSystem = coordinateSystem, filter = filter, limit = limit, offset = offset)
        // `toHttpUrlOrNull` returns null for a malformed base URL or one whose scheme is not http
        // or https. That case fails here, before any network work is done.
        val url = baseUrl.toHttpUrlOrNull() ?: throw IllegalStateException("baseUrl is invalid.")
        // This must run before the query and headers are copied into the request; otherwise any
        // entries it adds would be missing from the call.
        updateAuthParams(localVariableConfig)
        val urlBuilder = url.newBuilder()
        .addPathSegments(localVariableConfig.path.trimStart('/'))
        val localVariableQuery = localVariableConfig.query
        // Each key maps to a list of values. Every value becomes its own repeated parameter, in
        // map order, and OkHttp percent-encodes keys and values.
        localVariableQuery.forEach { (key, values) ->
            values.forEach {
                urlBuilder.addQueryParameter(key, it)
            }
        }
        val localVariableUrl = urlBuilder.build()

        // Defaults are filled only when the header is absent or empty, so a value already in the
        // config wins. Content-Type is set even for GET, where no body is sent.
        if (localVariableConfig.headers["Content-Type"].isNullOrEmpty()) {
            localVariableConfig.headers["Content-Type"] = "application/json"
        }
        if (localVariableConfig.headers["Accept"].isNullOrEmpty()) {
            localVariableConfig.headers["Accept"] = "application/json"
        }

        val localVariableHeaders = localVariableConfig.headers

        if ((localVariableHeaders["Content-Type"] ?: "") == "") {
            throw IllegalStateException("Missing Content-Type header. This is required.")
        }
        if ((localVariableHeaders["Accept"] ?: "") == "") {
            throw IllegalStateException("Missing Accept header. This is required.")
        }

        // Media-type parameters are dropped and the rest is lowercased before matching. For
        // example, "Application/JSON; charset=utf-8" becomes "application/json". The checks just
        // above guarantee the header is non-null for the cast.
        val localVariableContentType = (localVariableHeaders["Content-Type"] as String).substringBefore(";").lowercase(Locale.getDefault())

        // Each body-carrying branch picks its body in a fixed order: a File body first, whatever
        // the content type, then multipart, form, JSON and XML, and anything else throws. Config
        // headers are appended after the branch returns its builder.
        val localVarRequest: Request.Builder = when (localVariableConfig.method) {
            RequestMethod.DELETE -> {
                val requestBuilder = Request.Builder().url(localVariableUrl)
                val content: Any? = localVariableConfig.body
                val requestBody = when {
                    // The file is streamed as the body, with the request's content type as its
                    // media type.
                    content is File -> content.asRequestBody(localVariableContentType.toMediaTypeOrNull())
                    // Multipart and form encoding need the body to be a Map; any other type fails
                    // the cast with ClassCastException.
                    localVariableContentType == "multipart/form-data" -> MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .apply {
                            (content as Map<String, Any?>).forEach { (key, value) ->
                                if (value is File) {
                                    val partHeaders = headersOf("Content-Disposition", "form-data; name=\"$key\"; filename=\"${value.name}\"")
                                    // Each file part gets its own guessed media type rather than
                                    // the request's multipart type.
                                    val partMediaType = guessContentTypeFromFile(value).toMediaTypeOrNull()
                                    addPart(partHeaders, value.asRequestBody(partMediaType))
                                } else {
                                    // A non-file value becomes a text part through
                                    // `parameterToString`, with no media type of its own.
                                    addPart(headersOf("Content-Disposition", "form-data; name=\"$key\""), parameterToString(value).toRequestBody(null))
                                }
                            }
                        }.build()
                    // Each map entry becomes one URL-encoded form field, in map order.
                    localVariableContentType == "application/x-www-form-urlencoded" -> FormBody.Builder()
                        .apply {
                            (content as Map<String, Any?>).forEach { (key, value) ->
                                add(key, parameterToString(value))
                            }
                        }.build()
                    // A null body becomes OkHttp's zero-length body, which is still valid for
                    // methods that require a body. Anything else is serialized with a Unit
                    // adapter, matching the `RequestConfig<Unit>` type this class builds.
                    localVariableContentType == "application/json" -> if (content == null) {
                        EMPTY_REQUEST
                    } else {
                        Serializer.moshi.adapter(Unit::class.java).toJson(content as Unit).toRequestBody(localVariableContentType.toMediaTypeOrNull())
                    }
                    // XML is rejected before any request is sent.
                    localVariableContentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body and File body.")
                }
                requestBuilder.delete(requestBody)
            }
            // GET sends no body; the builder defaults to GET.
            RequestMethod.GET -> Request.Builder().url(localVariableUrl)
            // HEAD asks only for the status line and headers.
            RequestMethod.HEAD -> Request.Builder().url(localVariableUrl).head()
            RequestMethod.PATCH -> {
                val requestBuilder = Request.Builder().url(localVariableUrl)
                val content: Any? = localVariableConfig.body
                val requestBody = when {
                    content is File -> content.asRequestBody(localVariableContentType.toMediaTypeOrNull())
                    localVariableContentType == "multipart/form-data" -> MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .apply {
                            (content as Map<String, Any?>).forEach { (key, value) ->
                                if (value is File) {
                                    val partHeaders = headersOf("Content-Disposition", "form-data; name=\"$key\"; filename=\"${value.name}\"")
                                    val partMediaType = guessContentTypeFromFile(value).toMediaTypeOrNull()
                                    addPart(partHeaders, value.asRequestBody(partMediaType))
                                } else {
                                    addPart(headersOf("Content-Disposition", "form-data; name=\"$key\""), parameterToString(value).toRequestBody(null))
                                }
                            }
                        }.build()
                    localVariableContentType == "application/x-www-form-urlencoded" -> FormBody.Builder()
                        .apply {
                            (content as Map<String, Any?>).forEach { (key, value) ->
                                add(key, parameterToString(value))
                            }
                        }.build()
                    localVariableContentType == "application/json" -> if (content == null) {
                        EMPTY_REQUEST
                    } else {
                        Serializer.moshi.adapter(Unit::class.java).toJson(content as Unit).toRequestBody(localVariableContentType.toMediaTypeOrNull())
                    }
                    localVariableContentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body and File body.")
                }
                requestBuilder.patch(requestBody)
            }
            RequestMethod.PUT -> {
                val requestBuilder = Request.Builder().url(localVariableUrl)
                val content: Any? = localVariableConfig.body
                val requestBody = when {
                    content is File -> content.asRequestBody(localVariableContentType.toMediaTypeOrNull())
                    localVariableContentType == "multipart/form-data" -> MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .apply {
                            (content as Map<String, Any?>).forEach { (key, value) ->
                                if (value is File) {
                                    val partHeaders = headersOf("Content-Disposition", "form-data; name=\"$key\"; filename=\"${value.name}\"")
                                    val partMediaType = guessContentTypeFromFile(value).toMediaTypeOrNull()
                                    addPart(partHeaders, value.asRequestBody(partMediaType))
                                } else {
                                    addPart(headersOf("Content-Disposition", "form-data; name=\"$key\""), parameterToString(value).toRequestBody(null))
                                }
                            }
                        }.build()
                    localVariableContentType == "application/x-www-form-urlencoded" -> FormBody.Builder()
                        .apply {
                            (content as Map<String, Any?>).forEach { (key, value) ->
                                add(key, parameterToString(value))
                            }
                        }.build()
                    localVariableContentType == "application/json" -> if (content == null) {
                        EMPTY_REQUEST
                    } else {
                        Serializer.moshi.adapter(Unit::class.java).toJson(content as Unit).toRequestBody(localVariableContentType.toMediaTypeOrNull())
                    }
                    localVariableContentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body and File body.")
                }
                requestBuilder.put(requestBody)
            }
            RequestMethod.POST -> {
                val requestBuilder = Request.Builder().url(localVariableUrl)
                val content: Any? = localVariableConfig.body
                val requestBody = when {
                    content is File -> content.asRequestBody(localVariableContentType.toMediaTypeOrNull())
                    localVariableContentType == "multipart/form-data" -> MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .apply {
                            (content as Map<String, Any?>).forEach { (key, value) ->
                                if (value is File) {
                                    val partHeaders = headersOf("Content-Disposition", "form-data; name=\"$key\"; filename=\"${value.name}\"")
                                    val partMediaType = guessContentTypeFromFile(value).toMediaTypeOrNull()
                                    addPart(partHeaders, value.asRequestBody(partMediaType))
                                } else {
                                    addPart(headersOf("Content-Disposition", "form-data; name=\"$key\""), parameterToString(value).toRequestBody(null))
                                }
                            }
                        }.build()
                    localVariableContentType == "application/x-www-form-urlencoded" -> FormBody.Builder()
                        .apply {
                            (content as Map<String, Any?>).forEach { (key, value) ->
                                add(key, parameterToString(value))
                            }
                        }.build()
                    localVariableContentType == "application/json" -> if (content == null) {
                        EMPTY_REQUEST
                    } else {
                        Serializer.moshi.adapter(Unit::class.java).toJson(content as Unit).toRequestBody(localVariableContentType.toMediaTypeOrNull())
                    }
                    localVariableContentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body and File body.")
                }
                requestBuilder.post(requestBody)
            }
            // OPTIONS is set through the generic `method` call with no body.
            RequestMethod.OPTIONS -> Request.Builder().url(localVariableUrl).method("OPTIONS", null)
        }.apply {
            // `addHeader` appends rather than replaces, so each config entry, including
            // User-Agent, Accept-Language and the defaults added above, is sent exactly as stored.
            localVariableHeaders.forEach { header -> addHeader(header.key, header.value) }
        }

        // `execute` blocks the calling thread until the response headers arrive or the call fails
        // with an IOException.
        val localVarResponse = client.newCall(localVarRequest.build()).execute()

        // The response type is normalized the same way as the request type, and is null when the
        // server sends no Content-Type.
        val localVarResponseContentType = localVarResponse.header("Content-Type")?.substringBefore(";")?.lowercase(Locale.getDefault())

        // The order of checks decides the category. Redirect codes are checked first, then
        // informational ones, then 2xx as success, then client errors. Any status matching none of
        // these is treated as a server error.
        val localVarResponseInfo = when {
            localVarResponse.isRedirect -> Redirection(
                localVarResponse.code,
                localVarResponse.headers.toMultimap()
            )
            localVarResponse.isInformational -> Informational(
                localVarResponse.message,
                localVarResponse.code,
                localVarResponse.headers.toMultimap()
            )
            localVarResponse.isSuccessful -> Success<SliceOfMyAreaResponse?>(
                localVarResponse.body?.let {
                    // `string()` reads the whole body into memory, so large replies are held fully
                    // before decoding.
                    val bodyContent = it.string()
                    // An empty body yields null data rather than an attempt to parse "".
                    if (bodyContent.isEmpty()) {
                        null
                    } else if (SliceOfMyAreaResponse::class.java as Class<*> == File::class.java) {
                        // return a temp File converted from response
                        val tempFile = Files.createTempFile("tmp.com.calretra.rxp", null).toFile()
                        tempFile.deleteOnExit()
                        with(BufferedWriter(FileWriter(tempFile))) {
                            write(bodyContent)
                            close()
                        }
                        tempFile as SliceOfMyAreaResponse
                    } else if (localVarResponseContentType == "application/json") {
                        // Decoding happens only when the response type is exactly
                        // "application/json" after normalization.
                        Serializer.moshi.adapter<SliceOfMyAreaResponse?>().fromJson(bodyContent)
                    } else {
                        // Any other response type, including a missing Content-Type header, fails
                        // even on a 2xx status.
                        throw UnsupportedOperationException("responseBody currently only supports JSON body.")
                    }
                },
                localVarResponse.code,
                localVarResponse.headers.toMultimap()
            )
            // The raw error body is kept as a string so callers can inspect it from the exception.
            localVarResponse.isClientError -> ClientError(
                localVarResponse.message,
                localVarResponse.body?.string(),
                localVarResponse.code,
                localVarResponse.headers.toMultimap()
            )
            else -> ServerError(
                localVarResponse.message,
                localVarResponse.body?.string(),
                localVarResponse.code,
                localVarResponse.headers.toMultimap()
            )
        }

        // The response-info kind is turned into either the decoded result or an exception; only
        // success returns normally.
        return when (localVarResponseInfo.responseType) {
            // The stored data is cast back to the declared result type, because Success was built
            // with a nullable generic.
            ResponseType.Success -> (localVarResponseInfo as Success<*>).data as SliceOfMyAreaResponse
            ResponseType.Informational -> throw UnsupportedOperationException("Client does not support Informational responses.")
            ResponseType.Redirection -> throw UnsupportedOperationException("Client does not support Redirection responses.")
            ResponseType.ClientError -> {
                val localVarError = localVarResponseInfo as ClientError<*>
                // The message combines the code and reason, for example "Client error : 404 Not
                // Found". The full response info, with body and headers, travels with the
                // exception. `orEmpty` covers a null reason phrase.
                throw ClientException("Client error : ${localVarError.statusCode} ${localVarError.message.orEmpty()}", localVarError.statusCode, localVarResponseInfo)
            }
            ResponseType.ServerError -> {
                val localVarError = localVarResponseInfo as ServerError<*>
                // Built the same way as the client error, with the status code and full response
                // info attached.
                throw ServerException("Server error : ${localVarError.statusCode} ${localVarError.message.orEmpty()}", localVarError.statusCode, localVarResponseInfo)
            }
        }
    }

    /**
     * Builds the request description without any network I/O. This method is public, so callers
     * can inspect or adjust the config, but `get` always rebuilds it from its own arguments.
     */
    fun getRequestConfig(userAgent: kotlin.String, acceptLanguage: kotlin.String, lat: java.math.BigDecimal, lng: java.math.BigDecimal, distance: kotlin.Long, coordinateSystem: kotlin.String, filter: kotlin.String, limit: kotlin.Long?, offset: kotlin.Long?) : RequestConfig<Unit> {
        val localVariableBody = null
        // `mutableMapOf` keeps insertion order, so parameters appear in the URL as lat, lng,
        // distance, coordinateSystem, filter, then limit and offset when given.
        val localVariableQuery = mutableMapOf<String, List<String>>()
        .apply {
            // BigDecimal's string form can use exponent notation. For example, 35.6895 is sent as
            // "35.6895", but 0.00000001 is sent as "1E-8".
            put("lat", listOf("${lat}"))
            put("lng", listOf("${lng}"))
            put("distance", listOf("${distance}"))
            put("coordinateSystem", listOf("${coordinateSystem}"))
            put("filter", listOf("${filter}"))
            // A null limit or offset leaves the parameter out entirely, rather than sending it
            // empty.
            limit?.apply{ put("limit", listOf("$limit")) }
            offset?.apply{ put("offset", listOf("$offset")) }
        }

        val localVariableHeaders: MutableMap<String,String> = mutableMapOf()
            // Only these two headers come from the arguments; Content-Type and Accept are added
            // later in `get` when missing.
            localVariableHeaders["User-Agent"] = userAgent.toString()
            localVariableHeaders["Accept-Language"] = acceptLanguage.toString()

        // The method is fixed to GET and the body is null, so `get` sends a bodyless GET to
        // "/api/v1/myarea" under the base URL.
        return RequestConfig(
            method = RequestMethod.GET,
            path = "/api/v1/myarea",
            headers = localVariableHeaders,
            query = localVariableQuery,
            body = localVariableBody
        )
    }
}
