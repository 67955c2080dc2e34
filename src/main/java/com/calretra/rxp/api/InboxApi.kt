/*
 * Calls three HTTP endpoints of an inbox service (fetch one message, list messages filtered by
 * status, and patch one message) and turns each reply into a model object or an exception. Each
 * public operation first asks its paired RequestConfig method for the method, path, query, headers
 * and body. It then builds an OkHttp Request from that config against baseUrl, sends it
 * synchronously on the shared ApiClient.client, and sorts the Response into one of the
 * ApiInfrastructureResponse kinds. Only the success kind returns a value: informational and
 * redirect kinds raise UnsupportedOperationException, and client or server errors raise
 * ClientException or ServerException carrying the status code and the wrapper. The RequestConfig
 * methods only build and return a config, so they can be called to inspect a request without
 * sending it.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.calretra.rxp.api

import com.calretra.rxp.infrastructure.ApiClient
import com.calretra.rxp.infrastructure.ApiInfrastructureResponse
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
import com.calretra.rxp.model.MessageResponse
import com.calretra.rxp.model.UpdateMessageRequest
import com.squareup.moshi.adapter
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.math.BigDecimal
import java.nio.file.Files
import java.util.Locale
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.EMPTY_REQUEST

/**
 * @param basePath override base path of the service
 */
class InboxApi(basePath: kotlin.String = defaultBasePath) : ApiClient(basePath) {
    /**
     * Holds the default base URL that every InboxApi uses when it is constructed without an
     * explicit basePath.
     */
    companion object {
        @JvmStatic
        val defaultBasePath: String by lazy {
            System.getProperties().getProperty("com.calretra.rxp.baseUrl", "http://localhost:8080")
        }
    }

    /**
     * Fetches a single message by its id.
     * @return MessageResponse
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(UnsupportedOperationException::class, ClientException::class, ServerException::class, IOException::class)
    fun getMessageById(userAgent: kotlin.String, acceptLanguage: kotlin.String, messageId: kotlin.Long) : MessageResponse {
        // A fresh config is built on every call, so the header defaults written into its map below
        // never carry over to another request.
        val localVariableConfig = getMessageByIdRequestConfig(userAgent = userAgent, acceptLanguage = acceptLanguage, messageId = messageId)

        // toHttpUrlOrNull returns null for anything that is not an absolute http or https URL, for
        // example localhost:8080 with no scheme. In that case the call stops here, before any
        // network work.
        val httpUrl = baseUrl.toHttpUrlOrNull() ?: throw IllegalStateException("baseUrl is invalid.")
        // This runs before the URL and headers are read from the config, so whatever it changes in
        // the config's query or headers becomes part of the request.
        updateAuthParams(localVariableConfig)
        val url = httpUrl.newBuilder()
            .addPathSegments(localVariableConfig.path.trimStart('/'))
            .apply {
                // A query key may carry several values, and each value becomes its own key=value
                // pair, percent-encoded by addQueryParameter. The config for this operation adds
                // no query entries.
                localVariableConfig.query.forEach { query ->
                    query.value.forEach { queryValue ->
                        addQueryParameter(query.key, queryValue)
                    }
                }
            }.build()

        // Default both headers to JSON when they are missing or empty
        if (localVariableConfig.headers["Content-Type"].isNullOrEmpty()) {
            // This runs for GET as well, so the bodiless request still carries Content-Type:
            // application/json.
            localVariableConfig.headers["Content-Type"] = "application/json"
        }
        if (localVariableConfig.headers["Accept"].isNullOrEmpty()) {
            // Accept gets the same default, which matches the only response format the parser
            // below accepts.
            localVariableConfig.headers["Accept"] = "application/json"
        }
        // This is the same mutable map, not a copy, so it already holds the defaults written just
        // above. Its entries are copied onto the request after the method branch.
        val headers = localVariableConfig.headers

        if ((headers["Content-Type"] ?: "") == "") {
            throw IllegalStateException("Missing Content-Type header. This is required.")
        }
        if ((headers["Accept"] ?: "") == "") {
            throw IllegalStateException("Missing Accept header. This is required.")
        }

        // Strips any parameters and lowercases the rest for the string comparisons in the branches
        // below. For example, Application/JSON; charset=UTF-8 becomes application/json.
        val contentType = (headers["Content-Type"] as String).substringBefore(";").lowercase(Locale.getDefault())

        // The config built by getMessageByIdRequestConfig sets GET, so only the GET branch runs
        // for this operation. DELETE, PATCH, PUT and POST all share one body-encoding recipe.
        val request = when (localVariableConfig.method) {
            // DELETE carries a body here, encoded by the same rules as the PATCH, PUT and POST
            // branches.
            RequestMethod.DELETE -> {
                val requestBuilder = Request.Builder().url(url)
                val body: Any? = localVariableConfig.body
                // The conditions are tried from top to bottom. A File body wins first; then
                // multipart, form, JSON and XML are matched against the stripped content type; any
                // other type is rejected.
                val requestBody = when {
                    // Streams the file as the request body, labelled with the request's content
                    // type. A content type that OkHttp cannot parse leaves the body with a null
                    // media type.
                    body is File -> body.asRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "multipart/form-data" -> {
                        // FORM sets the multipart/form-data subtype, and the builder generates the
                        // boundary.
                        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                        // The body must be a Map from field name to value. The unchecked cast
                        // fails at run time for anything else, null included.
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) ->
                            if (value is File) {
                                // Only the file's last name component is sent as the filename.
                                // Example: /tmp/a/photo.png is sent as filename="photo.png".
                                val partHeaders = Headers.headersOf("Content-Disposition", "form-data; name=\"$key\"; filename=\"${value.name}\"")
                                // The part's media type comes from guessContentTypeFromFile. If
                                // the guessed string does not parse, the part goes out with no
                                // Content-Type.
                                val fileMediaType = guessContentTypeFromFile(value).toMediaTypeOrNull()
                                multipartBuilder.addPart(partHeaders, value.asRequestBody(fileMediaType))
                            } else {
                                // Any other value is converted by parameterToString and sent as a
                                // plain part with a Content-Disposition header only.
                                multipartBuilder.addPart(Headers.headersOf("Content-Disposition", "form-data; name=\"$key\""), parameterToString(value).toRequestBody(null))
                            }
                        }
                        // OkHttp refuses to build a multipart body with no parts, so an empty
                        // field map throws IllegalStateException here.
                        multipartBuilder.build()
                    }
                    contentType == "application/x-www-form-urlencoded" -> {
                        val formBuilder = FormBody.Builder()
                        val fields = body as Map<String, Any?>
                        // FormBody form-encodes each key and value, and a space becomes a plus
                        // sign. An empty map produces a zero-length body.
                        fields.forEach { (key, value) -> formBuilder.add(key, parameterToString(value)) }
                        formBuilder.build()
                    }
                    // With no body, EMPTY_REQUEST supplies a zero-length body, so the DELETE still
                    // gets a body object.
                    contentType == "application/json" -> if (body == null) EMPTY_REQUEST else Serializer.moshi.adapter(Unit::class.java).toJson(body as Unit).toRequestBody(contentType.toMediaTypeOrNull())
                    // XML gets its own message, separate from the catch-all for other content
                    // types.
                    contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body and File body.")
                }
                requestBuilder.delete(requestBody)
            }
            // A new Request.Builder defaults to GET, so no method call is needed here and no body
            // is attached.
            RequestMethod.GET -> Request.Builder().url(url)
            // head() switches the method to HEAD with no body.
            RequestMethod.HEAD -> Request.Builder().url(url).head()
            // OkHttp requires a body for PATCH. This is why the JSON branch below falls back to
            // EMPTY_REQUEST rather than null when the config has no body.
            RequestMethod.PATCH -> {
                val requestBuilder = Request.Builder().url(url)
                val body: Any? = localVariableConfig.body
                val requestBody = when {
                    body is File -> body.asRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "multipart/form-data" -> {
                        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) ->
                            if (value is File) {
                                val partHeaders = Headers.headersOf("Content-Disposition", "form-data; name=\"$key\"; filename=\"${value.name}\"")
                                val fileMediaType = guessContentTypeFromFile(value).toMediaTypeOrNull()
                                multipartBuilder.addPart(partHeaders, value.asRequestBody(fileMediaType))
                            } else {
                                multipartBuilder.addPart(Headers.headersOf("Content-Disposition", "form-data; name=\"$key\""), parameterToString(value).toRequestBody(null))
                            }
                        }
                        multipartBuilder.build()
                    }
                    contentType == "application/x-www-form-urlencoded" -> {
                        val formBuilder = FormBody.Builder()
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) -> formBuilder.add(key, parameterToString(value)) }
                        formBuilder.build()
                    }
                    contentType == "application/json" -> if (body == null) EMPTY_REQUEST else Serializer.moshi.adapter(Unit::class.java).toJson(body as Unit).toRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body and File body.")
                }
                requestBuilder.patch(requestBody)
            }
            // PUT follows the same recipe as PATCH, and OkHttp likewise requires it to have a
            // body.
            RequestMethod.PUT -> {
                val requestBuilder = Request.Builder().url(url)
                val body: Any? = localVariableConfig.body
                val requestBody = when {
                    body is File -> body.asRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "multipart/form-data" -> {
                        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) ->
                            if (value is File) {
                                val partHeaders = Headers.headersOf("Content-Disposition", "form-data; name=\"$key\"; filename=\"${value.name}\"")
                                val fileMediaType = guessContentTypeFromFile(value).toMediaTypeOrNull()
                                multipartBuilder.addPart(partHeaders, value.asRequestBody(fileMediaType))
                            } else {
                                multipartBuilder.addPart(Headers.headersOf("Content-Disposition", "form-data; name=\"$key\""), parameterToString(value).toRequestBody(null))
                            }
                        }
                        multipartBuilder.build()
                    }
                    contentType == "application/x-www-form-urlencoded" -> {
                        val formBuilder = FormBody.Builder()
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) -> formBuilder.add(key, parameterToString(value)) }
                        formBuilder.build()
                    }
                    contentType == "application/json" -> if (body == null) EMPTY_REQUEST else Serializer.moshi.adapter(Unit::class.java).toJson(body as Unit).toRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body and File body.")
                }
                requestBuilder.put(requestBody)
            }
            // POST is the last body-carrying method, built with the same branch order as DELETE,
            // PATCH and PUT.
            RequestMethod.POST -> {
                val requestBuilder = Request.Builder().url(url)
                val body: Any? = localVariableConfig.body
                val requestBody = when {
                    body is File -> body.asRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "multipart/form-data" -> {
                        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) ->
                            if (value is File) {
                                val partHeaders = Headers.headersOf("Content-Disposition", "form-data; name=\"$key\"; filename=\"${value.name}\"")
                                val fileMediaType = guessContentTypeFromFile(value).toMediaTypeOrNull()
                                multipartBuilder.addPart(partHeaders, value.asRequestBody(fileMediaType))
                            } else {
                                multipartBuilder.addPart(Headers.headersOf("Content-Disposition", "form-data; name=\"$key\""), parameterToString(value).toRequestBody(null))
                            }
                        }
                        multipartBuilder.build()
                    }
                    contentType == "application/x-www-form-urlencoded" -> {
                        val formBuilder = FormBody.Builder()
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) -> formBuilder.add(key, parameterToString(value)) }
                        formBuilder.build()
                    }
                    contentType == "application/json" -> if (body == null) EMPTY_REQUEST else Serializer.moshi.adapter(Unit::class.java).toJson(body as Unit).toRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body and File body.")
                }
                requestBuilder.post(requestBody)
            }
            // OPTIONS is set through method() with a null body, since Request.Builder has no
            // dedicated call for it.
            RequestMethod.OPTIONS -> Request.Builder().url(url).method("OPTIONS", null)
        }.apply {
            // Copies every entry of the config's header map onto the request once the method is
            // chosen. addHeader appends rather than replaces, but each key appears only once
            // because the builder starts with no headers of its own.
            headers.forEach { header -> addHeader(header.key, header.value) }
        }.build()

        // Blocks the calling thread until the response headers arrive. A connection or read
        // failure surfaces as the IOException declared in @Throws.
        val response = ApiClient.client.newCall(request).execute()
        // accept holds the response's Content-Type, stripped and lowercased the same way as the
        // request's. For example, application/json; charset=utf-8 gives application/json, and a
        // missing header gives null.
        val accept = response.header("Content-Type")?.substringBefore(";")?.lowercase(Locale.getDefault())

        // The order of the checks matters: redirects are classified first, then informational,
        // success and client-error responses. Any status that none of these tests claims becomes a
        // ServerError.
        val localVariableResponse: ApiInfrastructureResponse<MessageResponse?> = when {
            response.isRedirect -> Redirection(response.code, response.headers.toMultimap())
            response.isInformational -> Informational(response.message, response.code, response.headers.toMultimap())
            // Only a 2xx response reaches this branch. Its body is read at most once, because
            // string() consumes and closes it.
            response.isSuccessful -> {
                val responseBody = response.body
                // A missing body, or one of zero characters, leaves data null.
                val data: MessageResponse? = if (responseBody == null) {
                    null
                } else {
                    val bodyContent = responseBody.string()
                    if (bodyContent.isEmpty()) {
                        null
                    } else if (MessageResponse::class.java as Class<*> == File::class.java) {
                        val file = Files.createTempFile("tmp.com.calretra.rxp", null).toFile()
                        file.deleteOnExit()
                        val writer = BufferedWriter(FileWriter(file))
                        writer.write(bodyContent)
                        writer.close()
                        file as MessageResponse
                    } else {
                        // A non-empty success body is parsed only when the response declares
                        // application/json. A text/plain reply, or one with no Content-Type at
                        // all, throws UnsupportedOperationException even on a 2xx.
                        if (accept != "application/json") {
                            throw UnsupportedOperationException("responseBody currently only supports JSON body.")
                        }
                        // The reified adapter<T>() extension builds the adapter from the Kotlin
                        // type, and it is the reason the file opts into ExperimentalStdlibApi. A
                        // body that is the JSON literal null parses to null.
                        Serializer.moshi.adapter<MessageResponse?>().fromJson(bodyContent)
                    }
                }
                // Keeps the status code and every header, with repeated headers as lists,
                // alongside the parsed data.
                Success(data, response.code, response.headers.toMultimap())
            }
            // The error body is read into the wrapper as plain text, which consumes the response
            // body here. A missing body leaves that text null.
            response.isClientError -> ClientError(response.message, response.body?.string(), response.code, response.headers.toMultimap())
            else -> ServerError(response.message, response.body?.string(), response.code, response.headers.toMultimap())
        }

        // Maps the wrapper's kind to what the caller receives. Only Success returns; every other
        // kind ends in an exception.
        when (localVariableResponse.responseType) {
            // data is cast to the non-null return type. A null data value (from an absent, empty
            // or JSON-null body) therefore fails this cast at run time instead of being returned.
            ResponseType.Success -> return (localVariableResponse as Success<*>).data  as MessageResponse
            // Informational and redirect responses are not followed or retried here; both end the
            // call with UnsupportedOperationException.
            ResponseType.Informational -> throw UnsupportedOperationException("Client does not support Informational responses.")
            ResponseType.Redirection -> throw UnsupportedOperationException("Client does not support Redirection responses.")
            ResponseType.ClientError -> {
                localVariableResponse as ClientError<*>
                // Example: a 404 with the reason phrase Not Found gives "Client error : 404 Not
                // Found", and a null phrase leaves the text ending after the code. The wrapper is
                // attached so callers can still read the error body and headers.
                throw ClientException("Client error : ${localVariableResponse.statusCode} ${localVariableResponse.message.orEmpty()}", localVariableResponse.statusCode, localVariableResponse)
            }
            ResponseType.ServerError -> {
                localVariableResponse as ServerError<*>
                // Follows the same shape as the client error, for example "Server error : 503
                // Service Unavailable", with the ServerError wrapper attached.
                throw ServerException("Server error : ${localVariableResponse.statusCode} ${localVariableResponse.message.orEmpty()}", localVariableResponse.statusCode, localVariableResponse)
            }
        }
    }

    /**
     * To obtain the request config of the operation getMessageById
     *
     * @return RequestConfig
     */
    fun getMessageByIdRequestConfig(userAgent: kotlin.String, acceptLanguage: kotlin.String, messageId: kotlin.Long) : RequestConfig<Unit> {
        // There is no body: everything this GET needs travels in the path and the headers.
        val localVariableBody = null
        // Stays empty, because this operation takes no query parameters.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
            // Both caller strings are stored as given; nothing here validates them, so an empty
            // value is passed on unchanged.
            localVariableHeaders["User-Agent"] = userAgent.toString()
            localVariableHeaders["Accept-Language"] = acceptLanguage.toString()

        // The placeholder is replaced with the decimal form of messageId. For example, 42 gives
        // /api/v1/inbox/42 and -7 gives /api/v1/inbox/-7.
        return RequestConfig(
            method = RequestMethod.GET,
            path = "/api/v1/inbox/{messageId}".replace("{"+"messageId"+"}", "$messageId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            body = localVariableBody
        )
    }

    /**
     * Fetches the inbox messages with the given status.
     * @return kotlin.collections.List<MessageResponse>
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(UnsupportedOperationException::class, ClientException::class, ServerException::class, IOException::class)
    fun getMessages(userAgent: kotlin.String, acceptLanguage: kotlin.String, status: kotlin.String, sort: kotlin.String?, lat: BigDecimal?, lng: BigDecimal?) : kotlin.collections.List<MessageResponse> {
        // The filter values go only into the config's query map; after this point they are read
        // only through the config.
        val localVariableConfig = getMessagesRequestConfig(userAgent = userAgent, acceptLanguage = acceptLanguage, status = status, sort = sort, lat = lat, lng = lng)

        // Uses the same base URL check as getMessageById, so a malformed base fails before any
        // query value is encoded.
        val httpUrl = baseUrl.toHttpUrlOrNull() ?: throw IllegalStateException("baseUrl is invalid.")
        updateAuthParams(localVariableConfig)
        val url = httpUrl.newBuilder()
            .addPathSegments(localVariableConfig.path.trimStart('/'))
            .apply {
                // Example: status unread, sort "date desc", lat 52.52 and lng null give
                // status=unread&sort=date%20desc&lat=52.52, in the map's insertion order.
                localVariableConfig.query.forEach { query ->
                    query.value.forEach { queryValue ->
                        addQueryParameter(query.key, queryValue)
                    }
                }
            }.build()

        // Default both headers to JSON when they are missing or empty
        if (localVariableConfig.headers["Content-Type"].isNullOrEmpty()) {
            // The list request has no body, but the default Content-Type still goes into the
            // header map and is sent.
            localVariableConfig.headers["Content-Type"] = "application/json"
        }
        if (localVariableConfig.headers["Accept"].isNullOrEmpty()) {
            localVariableConfig.headers["Accept"] = "application/json"
        }
        val headers = localVariableConfig.headers

        if ((headers["Content-Type"] ?: "") == "") {
            throw IllegalStateException("Missing Content-Type header. This is required.")
        }
        if ((headers["Accept"] ?: "") == "") {
            throw IllegalStateException("Missing Accept header. This is required.")
        }

        // This is computed on every call, even though the GET branch taken below never reads it.
        val contentType = (headers["Content-Type"] as String).substringBefore(";").lowercase(Locale.getDefault())

        // getMessagesRequestConfig sets GET, so only the GET branch is taken for the list call.
        val request = when (localVariableConfig.method) {
            RequestMethod.DELETE -> {
                val requestBuilder = Request.Builder().url(url)
                val body: Any? = localVariableConfig.body
                val requestBody = when {
                    // Because the File check comes first, a File body is sent as-is even when the
                    // content type says JSON.
                    body is File -> body.asRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "multipart/form-data" -> {
                        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                        // Example: a map of note to "hi" and img to File("a.png") gives one plain
                        // part and one file part, in map order.
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) ->
                            if (value is File) {
                                val partHeaders = Headers.headersOf("Content-Disposition", "form-data; name=\"$key\"; filename=\"${value.name}\"")
                                val fileMediaType = guessContentTypeFromFile(value).toMediaTypeOrNull()
                                multipartBuilder.addPart(partHeaders, value.asRequestBody(fileMediaType))
                            } else {
                                // This plain part has no Content-Type of its own, because the body
                                // is created with a null media type.
                                multipartBuilder.addPart(Headers.headersOf("Content-Disposition", "form-data; name=\"$key\""), parameterToString(value).toRequestBody(null))
                            }
                        }
                        multipartBuilder.build()
                    }
                    contentType == "application/x-www-form-urlencoded" -> {
                        val formBuilder = FormBody.Builder()
                        val fields = body as Map<String, Any?>
                        // Each entry becomes one name=value pair in the form body, in map order.
                        fields.forEach { (key, value) -> formBuilder.add(key, parameterToString(value)) }
                        formBuilder.build()
                    }
                    // When the config has no body, the DELETE is sent with a zero-length body.
                    contentType == "application/json" -> if (body == null) EMPTY_REQUEST else Serializer.moshi.adapter(Unit::class.java).toJson(body as Unit).toRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body and File body.")
                }
                requestBuilder.delete(requestBody)
            }
            // This is the branch the list operation uses: a GET with no body.
            RequestMethod.GET -> Request.Builder().url(url)
            RequestMethod.HEAD -> Request.Builder().url(url).head()
            // Another PATCH branch, never reached for the list call, where a missing body still
            // has to be replaced by EMPTY_REQUEST.
            RequestMethod.PATCH -> {
                val requestBuilder = Request.Builder().url(url)
                val body: Any? = localVariableConfig.body
                val requestBody = when {
                    body is File -> body.asRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "multipart/form-data" -> {
                        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) ->
                            if (value is File) {
                                val partHeaders = Headers.headersOf("Content-Disposition", "form-data; name=\"$key\"; filename=\"${value.name}\"")
                                // Each file part's type comes from the file itself, independent of
                                // the request's own content type.
                                val fileMediaType = guessContentTypeFromFile(value).toMediaTypeOrNull()
                                multipartBuilder.addPart(partHeaders, value.asRequestBody(fileMediaType))
                            } else {
                                multipartBuilder.addPart(Headers.headersOf("Content-Disposition", "form-data; name=\"$key\""), parameterToString(value).toRequestBody(null))
                            }
                        }
                        multipartBuilder.build()
                    }
                    contentType == "application/x-www-form-urlencoded" -> {
                        val formBuilder = FormBody.Builder()
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) -> formBuilder.add(key, parameterToString(value)) }
                        formBuilder.build()
                    }
                    contentType == "application/json" -> if (body == null) EMPTY_REQUEST else Serializer.moshi.adapter(Unit::class.java).toJson(body as Unit).toRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body and File body.")
                }
                requestBuilder.patch(requestBody)
            }
            RequestMethod.PUT -> {
                val requestBuilder = Request.Builder().url(url)
                val body: Any? = localVariableConfig.body
                val requestBody = when {
                    body is File -> body.asRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "multipart/form-data" -> {
                        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                        // As in every multipart branch, a missing or non-Map body fails this cast
                        // before any part is added.
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) ->
                            if (value is File) {
                                val partHeaders = Headers.headersOf("Content-Disposition", "form-data; name=\"$key\"; filename=\"${value.name}\"")
                                val fileMediaType = guessContentTypeFromFile(value).toMediaTypeOrNull()
                                multipartBuilder.addPart(partHeaders, value.asRequestBody(fileMediaType))
                            } else {
                                multipartBuilder.addPart(Headers.headersOf("Content-Disposition", "form-data; name=\"$key\""), parameterToString(value).toRequestBody(null))
                            }
                        }
                        // An empty field map fails here, because OkHttp will not build a multipart
                        // body with no parts.
                        multipartBuilder.build()
                    }
                    contentType == "application/x-www-form-urlencoded" -> {
                        val formBuilder = FormBody.Builder()
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) -> formBuilder.add(key, parameterToString(value)) }
                        formBuilder.build()
                    }
                    contentType == "application/json" -> if (body == null) EMPTY_REQUEST else Serializer.moshi.adapter(Unit::class.java).toJson(body as Unit).toRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body and File body.")
                }
                requestBuilder.put(requestBody)
            }
            RequestMethod.POST -> {
                val requestBuilder = Request.Builder().url(url)
                val body: Any? = localVariableConfig.body
                val requestBody = when {
                    body is File -> body.asRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "multipart/form-data" -> {
                        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) ->
                            if (value is File) {
                                val partHeaders = Headers.headersOf("Content-Disposition", "form-data; name=\"$key\"; filename=\"${value.name}\"")
                                val fileMediaType = guessContentTypeFromFile(value).toMediaTypeOrNull()
                                multipartBuilder.addPart(partHeaders, value.asRequestBody(fileMediaType))
                            } else {
                                multipartBuilder.addPart(Headers.headersOf("Content-Disposition", "form-data; name=\"$key\""), parameterToString(value).toRequestBody(null))
                            }
                        }
                        multipartBuilder.build()
                    }
                    contentType == "application/x-www-form-urlencoded" -> {
                        val formBuilder = FormBody.Builder()
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) -> formBuilder.add(key, parameterToString(value)) }
                        formBuilder.build()
                    }
                    contentType == "application/json" -> if (body == null) EMPTY_REQUEST else Serializer.moshi.adapter(Unit::class.java).toJson(body as Unit).toRequestBody(contentType.toMediaTypeOrNull())
                    // XML, like any content type not matched above (for example text/plain),
                    // throws UnsupportedOperationException before anything is sent.
                    contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body and File body.")
                }
                requestBuilder.post(requestBody)
            }
            RequestMethod.OPTIONS -> Request.Builder().url(url).method("OPTIONS", null)
        }.apply {
            // Every entry in the config's header map becomes a request header, including
            // User-Agent, Accept-Language and the two JSON defaults.
            headers.forEach { header -> addHeader(header.key, header.value) }
        }.build()

        // A synchronous call on the shared client: the calling thread waits until the server
        // answers or the call fails.
        val response = ApiClient.client.newCall(request).execute()
        val accept = response.header("Content-Type")?.substringBefore(";")?.lowercase(Locale.getDefault())

        // Uses the same classification as getMessageById, but with a list as the success payload.
        val localVariableResponse: ApiInfrastructureResponse<kotlin.collections.List<MessageResponse>?> = when {
            response.isRedirect -> Redirection(response.code, response.headers.toMultimap())
            response.isInformational -> Informational(response.message, response.code, response.headers.toMultimap())
            response.isSuccessful -> {
                val responseBody = response.body
                val data: kotlin.collections.List<MessageResponse>? = if (responseBody == null) {
                    null
                } else {
                    val bodyContent = responseBody.string()
                    // An empty body yields null data here, which the final cast then rejects. A
                    // body of [] instead parses to an empty list and is returned.
                    if (bodyContent.isEmpty()) {
                        null
                    } else if (List::class.java as Class<*> == File::class.java) {
                        val file = Files.createTempFile("tmp.com.calretra.rxp", null).toFile()
                        file.deleteOnExit()
                        val writer = BufferedWriter(FileWriter(file))
                        writer.write(bodyContent)
                        writer.close()
                        file as kotlin.collections.List<MessageResponse>
                    } else {
                        if (accept != "application/json") {
                            throw UnsupportedOperationException("responseBody currently only supports JSON body.")
                        }
                        // Parses a JSON array into MessageResponse elements. A top-level JSON
                        // object instead of an array makes Moshi throw a JsonDataException.
                        Serializer.moshi.adapter<kotlin.collections.List<MessageResponse>?>().fromJson(bodyContent)
                    }
                }
                Success(data, response.code, response.headers.toMultimap())
            }
            // The error body text is captured in the wrapper so the exception below can carry it.
            response.isClientError -> ClientError(response.message, response.body?.string(), response.code, response.headers.toMultimap())
            else -> ServerError(response.message, response.body?.string(), response.code, response.headers.toMultimap())
        }

        when (localVariableResponse.responseType) {
            // Because of erasure the cast only checks that data is a List; the element type was
            // already enforced by the Moshi adapter. A null data value fails here.
            ResponseType.Success -> return (localVariableResponse as Success<*>).data  as kotlin.collections.List<MessageResponse>
            ResponseType.Informational -> throw UnsupportedOperationException("Client does not support Informational responses.")
            ResponseType.Redirection -> throw UnsupportedOperationException("Client does not support Redirection responses.")
            ResponseType.ClientError -> {
                localVariableResponse as ClientError<*>
                // Example: a 400 with the reason phrase Bad Request gives "Client error : 400 Bad
                // Request".
                throw ClientException("Client error : ${localVariableResponse.statusCode} ${localVariableResponse.message.orEmpty()}", localVariableResponse.statusCode, localVariableResponse)
            }
            ResponseType.ServerError -> {
                localVariableResponse as ServerError<*>
                throw ServerException("Server error : ${localVariableResponse.statusCode} ${localVariableResponse.message.orEmpty()}", localVariableResponse.statusCode, localVariableResponse)
            }
        }
    }

    /**
     * To obtain the request config of the operation getMessages
     *
     * @param sort (optional)
     * @param lat (optional)
     * @param lng (optional)
     * @return RequestConfig
     */
    fun getMessagesRequestConfig(userAgent: kotlin.String, acceptLanguage: kotlin.String, status: kotlin.String, sort: kotlin.String?, lat: BigDecimal?, lng: BigDecimal?) : RequestConfig<Unit> {
        // There is no body: apart from the two headers, every input goes into the query.
        val localVariableBody = null
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf<String, List<String>>()
        // status is sent on every call, even when empty; an empty string gives status= in the URL.
        localVariableQuery["status"] = listOf(status.toString())
        // Each optional filter is added only when it is non-null, so a null sort leaves the key
        // out entirely rather than sending an empty value.
        if (sort != null) {
            localVariableQuery["sort"] = listOf(sort.toString())
        }
        if (lat != null) {
            // BigDecimal.toString keeps the scale and may use exponent form. For example, 52.5200
            // is sent as 52.5200, and a value built from 1E-7 is sent as 1E-7.
            localVariableQuery["lat"] = listOf(lat.toString())
        }
        if (lng != null) {
            // lng is checked independently of lat, so either one can be sent without the other.
            localVariableQuery["lng"] = listOf(lng.toString())
        }
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
            localVariableHeaders["User-Agent"] = userAgent.toString()
            localVariableHeaders["Accept-Language"] = acceptLanguage.toString()

        // A fixed path with a trailing slash and method GET; the filters only affect the query.
        return RequestConfig(
            method = RequestMethod.GET,
            path = "/api/v1/inbox/",
            query = localVariableQuery,
            headers = localVariableHeaders,
            body = localVariableBody
        )
    }

    /**
     * Sends the given update for the message with the given id.
     * @return MessageResponse
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(UnsupportedOperationException::class, ClientException::class, ServerException::class, IOException::class)
    fun updateMessageById(userAgent: kotlin.String, acceptLanguage: kotlin.String, messageId: kotlin.Long, updateMessageRequest: UpdateMessageRequest) : MessageResponse {
        // The update object becomes the config body, and the config method is PATCH.
        val localVariableConfig = updateMessageByIdRequestConfig(userAgent = userAgent, acceptLanguage = acceptLanguage, messageId = messageId, updateMessageRequest = updateMessageRequest)

        val httpUrl = baseUrl.toHttpUrlOrNull() ?: throw IllegalStateException("baseUrl is invalid.")
        updateAuthParams(localVariableConfig)
        // Uses the same per-message path as getMessageById, for example .../api/v1/inbox/42; the
        // config adds no query pairs.
        val url = httpUrl.newBuilder()
            .addPathSegments(localVariableConfig.path.trimStart('/'))
            .apply {
                localVariableConfig.query.forEach { query ->
                    query.value.forEach { queryValue ->
                        addQueryParameter(query.key, queryValue)
                    }
                }
            }.build()

        // Default both headers to JSON when they are missing or empty
        if (localVariableConfig.headers["Content-Type"].isNullOrEmpty()) {
            // This default is what routes the PATCH body to the JSON branch below.
            localVariableConfig.headers["Content-Type"] = "application/json"
        }
        if (localVariableConfig.headers["Accept"].isNullOrEmpty()) {
            localVariableConfig.headers["Accept"] = "application/json"
        }
        val headers = localVariableConfig.headers

        if ((headers["Content-Type"] ?: "") == "") {
            throw IllegalStateException("Missing Content-Type header. This is required.")
        }
        if ((headers["Accept"] ?: "") == "") {
            throw IllegalStateException("Missing Accept header. This is required.")
        }

        // For this operation the header normally lowers to application/json, which selects the
        // Moshi branch of PATCH.
        val contentType = (headers["Content-Type"] as String).substringBefore(";").lowercase(Locale.getDefault())

        // The config sets PATCH, so the PATCH branch is the one that builds the body.
        val request = when (localVariableConfig.method) {
            RequestMethod.DELETE -> {
                val requestBuilder = Request.Builder().url(url)
                val body: Any? = localVariableConfig.body
                val requestBody = when {
                    body is File -> body.asRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "multipart/form-data" -> {
                        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) ->
                            if (value is File) {
                                val partHeaders = Headers.headersOf("Content-Disposition", "form-data; name=\"$key\"; filename=\"${value.name}\"")
                                val fileMediaType = guessContentTypeFromFile(value).toMediaTypeOrNull()
                                multipartBuilder.addPart(partHeaders, value.asRequestBody(fileMediaType))
                            } else {
                                multipartBuilder.addPart(Headers.headersOf("Content-Disposition", "form-data; name=\"$key\""), parameterToString(value).toRequestBody(null))
                            }
                        }
                        multipartBuilder.build()
                    }
                    contentType == "application/x-www-form-urlencoded" -> {
                        val formBuilder = FormBody.Builder()
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) -> formBuilder.add(key, parameterToString(value)) }
                        formBuilder.build()
                    }
                    // This DELETE branch, unused by this operation, serializes the body with the
                    // UpdateMessageRequest adapter.
                    contentType == "application/json" -> if (body == null) EMPTY_REQUEST else Serializer.moshi.adapter(UpdateMessageRequest::class.java).toJson(body as UpdateMessageRequest).toRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body and File body.")
                }
                requestBuilder.delete(requestBody)
            }
            RequestMethod.GET -> Request.Builder().url(url)
            RequestMethod.HEAD -> Request.Builder().url(url).head()
            // This is the branch the update operation takes.
            RequestMethod.PATCH -> {
                val requestBuilder = Request.Builder().url(url)
                // This is the UpdateMessageRequest passed in by the caller, taken from the config.
                val body: Any? = localVariableConfig.body
                val requestBody = when {
                    // The update object is not a File, so this check falls through to the
                    // content-type tests.
                    body is File -> body.asRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "multipart/form-data" -> {
                        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) ->
                            if (value is File) {
                                val partHeaders = Headers.headersOf("Content-Disposition", "form-data; name=\"$key\"; filename=\"${value.name}\"")
                                val fileMediaType = guessContentTypeFromFile(value).toMediaTypeOrNull()
                                multipartBuilder.addPart(partHeaders, value.asRequestBody(fileMediaType))
                            } else {
                                multipartBuilder.addPart(Headers.headersOf("Content-Disposition", "form-data; name=\"$key\""), parameterToString(value).toRequestBody(null))
                            }
                        }
                        multipartBuilder.build()
                    }
                    contentType == "application/x-www-form-urlencoded" -> {
                        val formBuilder = FormBody.Builder()
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) -> formBuilder.add(key, parameterToString(value)) }
                        formBuilder.build()
                    }
                    // Moshi's adapter for UpdateMessageRequest writes the JSON text, and
                    // toRequestBody encodes it as UTF-8 under the application/json media type.
                    contentType == "application/json" -> if (body == null) EMPTY_REQUEST else Serializer.moshi.adapter(UpdateMessageRequest::class.java).toJson(body as UpdateMessageRequest).toRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body and File body.")
                }
                // patch() receives the non-null body built just above, as OkHttp requires for
                // PATCH.
                requestBuilder.patch(requestBody)
            }
            // PUT applies the same JSON serialization of UpdateMessageRequest but is not used by
            // this operation's config.
            RequestMethod.PUT -> {
                val requestBuilder = Request.Builder().url(url)
                val body: Any? = localVariableConfig.body
                val requestBody = when {
                    body is File -> body.asRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "multipart/form-data" -> {
                        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) ->
                            if (value is File) {
                                val partHeaders = Headers.headersOf("Content-Disposition", "form-data; name=\"$key\"; filename=\"${value.name}\"")
                                val fileMediaType = guessContentTypeFromFile(value).toMediaTypeOrNull()
                                multipartBuilder.addPart(partHeaders, value.asRequestBody(fileMediaType))
                            } else {
                                multipartBuilder.addPart(Headers.headersOf("Content-Disposition", "form-data; name=\"$key\""), parameterToString(value).toRequestBody(null))
                            }
                        }
                        multipartBuilder.build()
                    }
                    contentType == "application/x-www-form-urlencoded" -> {
                        val formBuilder = FormBody.Builder()
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) -> formBuilder.add(key, parameterToString(value)) }
                        formBuilder.build()
                    }
                    contentType == "application/json" -> if (body == null) EMPTY_REQUEST else Serializer.moshi.adapter(UpdateMessageRequest::class.java).toJson(body as UpdateMessageRequest).toRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body and File body.")
                }
                requestBuilder.put(requestBody)
            }
            // POST has the same body rules; like PUT, it is not used by this operation's config.
            RequestMethod.POST -> {
                val requestBuilder = Request.Builder().url(url)
                val body: Any? = localVariableConfig.body
                val requestBody = when {
                    body is File -> body.asRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "multipart/form-data" -> {
                        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) ->
                            if (value is File) {
                                val partHeaders = Headers.headersOf("Content-Disposition", "form-data; name=\"$key\"; filename=\"${value.name}\"")
                                val fileMediaType = guessContentTypeFromFile(value).toMediaTypeOrNull()
                                multipartBuilder.addPart(partHeaders, value.asRequestBody(fileMediaType))
                            } else {
                                multipartBuilder.addPart(Headers.headersOf("Content-Disposition", "form-data; name=\"$key\""), parameterToString(value).toRequestBody(null))
                            }
                        }
                        multipartBuilder.build()
                    }
                    contentType == "application/x-www-form-urlencoded" -> {
                        val formBuilder = FormBody.Builder()
                        val fields = body as Map<String, Any?>
                        fields.forEach { (key, value) -> formBuilder.add(key, parameterToString(value)) }
                        formBuilder.build()
                    }
                    contentType == "application/json" -> if (body == null) EMPTY_REQUEST else Serializer.moshi.adapter(UpdateMessageRequest::class.java).toJson(body as UpdateMessageRequest).toRequestBody(contentType.toMediaTypeOrNull())
                    contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body and File body.")
                }
                requestBuilder.post(requestBody)
            }
            RequestMethod.OPTIONS -> Request.Builder().url(url).method("OPTIONS", null)
        }.apply {
            // The config's User-Agent and Accept-Language are sent together with the JSON
            // Content-Type and Accept.
            headers.forEach { header -> addHeader(header.key, header.value) }
        }.build()

        // Sends the PATCH. An IOException raised here can come while reading the response, after
        // the server has already received the update.
        val response = ApiClient.client.newCall(request).execute()
        val accept = response.header("Content-Type")?.substringBefore(";")?.lowercase(Locale.getDefault())

        // A successful reply is expected to carry the updated message as JSON.
        val localVariableResponse: ApiInfrastructureResponse<MessageResponse?> = when {
            response.isRedirect -> Redirection(response.code, response.headers.toMultimap())
            response.isInformational -> Informational(response.message, response.code, response.headers.toMultimap())
            response.isSuccessful -> {
                val responseBody = response.body
                val data: MessageResponse? = if (responseBody == null) {
                    null
                } else {
                    val bodyContent = responseBody.string()
                    if (bodyContent.isEmpty()) {
                        null
                    } else if (MessageResponse::class.java as Class<*> == File::class.java) {
                        val file = Files.createTempFile("tmp.com.calretra.rxp", null).toFile()
                        file.deleteOnExit()
                        val writer = BufferedWriter(FileWriter(file))
                        writer.write(bodyContent)
                        writer.close()
                        file as MessageResponse
                    } else {
                        if (accept != "application/json") {
                            throw UnsupportedOperationException("responseBody currently only supports JSON body.")
                        }
                        Serializer.moshi.adapter<MessageResponse?>().fromJson(bodyContent)
                    }
                }
                Success(data, response.code, response.headers.toMultimap())
            }
            // The error body is kept as text in the wrapper, not parsed into a model.
            response.isClientError -> ClientError(response.message, response.body?.string(), response.code, response.headers.toMultimap())
            else -> ServerError(response.message, response.body?.string(), response.code, response.headers.toMultimap())
        }

        when (localVariableResponse.responseType) {
            // A 2xx with an empty body, for example 204, produces null data and fails this cast.
            ResponseType.Success -> return (localVariableResponse as Success<*>).data  as MessageResponse
            ResponseType.Informational -> throw UnsupportedOperationException("Client does not support Informational responses.")
            ResponseType.Redirection -> throw UnsupportedOperationException("Client does not support Redirection responses.")
            ResponseType.ClientError -> {
                localVariableResponse as ClientError<*>
                throw ClientException("Client error : ${localVariableResponse.statusCode} ${localVariableResponse.message.orEmpty()}", localVariableResponse.statusCode, localVariableResponse)
            }
            ResponseType.ServerError -> {
                localVariableResponse as ServerError<*>
                throw ServerException("Server error : ${localVariableResponse.statusCode} ${localVariableResponse.message.orEmpty()}", localVariableResponse.statusCode, localVariableResponse)
            }
        }
    }

    /**
     * To obtain the request config of the operation updateMessageById
     *
     * @return RequestConfig
     */
    fun updateMessageByIdRequestConfig(userAgent: kotlin.String, acceptLanguage: kotlin.String, messageId: kotlin.Long, updateMessageRequest: UpdateMessageRequest) : RequestConfig<UpdateMessageRequest> {
        // The update object is the config body; it is turned into JSON only later, in the
        // request-building step of updateMessageById.
        val localVariableBody = updateMessageRequest
        // Stays empty, because the update sends nothing in the query.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
            localVariableHeaders["User-Agent"] = userAgent.toString()
            localVariableHeaders["Accept-Language"] = acceptLanguage.toString()

        // A PATCH to the same per-message path as getMessageById; for example, messageId 42 gives
        // /api/v1/inbox/42.
        return RequestConfig(
            method = RequestMethod.PATCH,
            path = "/api/v1/inbox/{messageId}".replace("{"+"messageId"+"}", "$messageId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            body = localVariableBody
        )
    }

}
