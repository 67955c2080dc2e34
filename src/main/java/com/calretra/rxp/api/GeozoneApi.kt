package com.calretra.rxp.api

import com.calretra.rxp.infrastructure.ApiClient
import com.calretra.rxp.infrastructure.ClientException
import com.calretra.rxp.infrastructure.RequestConfig
import com.calretra.rxp.infrastructure.RequestMethod
import com.calretra.rxp.infrastructure.ServerException
import com.calretra.rxp.model.GeozoneExtendedEventRequest
import com.squareup.moshi.Types
import java.io.IOException

/**
 * Geozone enter and leave events seen on the device.
 *
 * @param basePath baseUrl Server URL
 */
class GeozoneApi(basePath: kotlin.String = defaultBasePath) : ApiClient(basePath) {
    companion object {
        @JvmStatic
        val defaultBasePath: String by lazy {
            System.getProperties().getProperty("com.calretra.rxp.baseUrl", "http://localhost:8080")
        }
    }

    /**
     * Adds several geozone events at once, each naming its geozone.
     * @param userAgent User-Agent
     * @param acceptLanguage Accept-Language
     * @param geozoneExtendedEventRequest the events, in the order given
     * @return void
     * @throws UnsupportedOperationException If the API returns an informational or redirection response
     * @throws ClientException If the API returns a client error response
     * @throws ServerException If the API returns a server error response
     */
    @Throws(UnsupportedOperationException::class, ClientException::class, ServerException::class, IOException::class)
    fun bulkAddGeozoneEvent1(userAgent: kotlin.String, acceptLanguage: kotlin.String, geozoneExtendedEventRequest: kotlin.collections.List<GeozoneExtendedEventRequest>) {
        val localVariableConfig = bulkAddGeozoneEvent1RequestConfig(userAgent = userAgent, acceptLanguage = acceptLanguage, geozoneExtendedEventRequest = geozoneExtendedEventRequest)
        successData(
            request<List<GeozoneExtendedEventRequest>, Unit>(
                localVariableConfig,
                Types.newParameterizedType(List::class.java, GeozoneExtendedEventRequest::class.java),
                null
            )
        )
    }

    fun bulkAddGeozoneEvent1RequestConfig(userAgent: kotlin.String, acceptLanguage: kotlin.String, geozoneExtendedEventRequest: kotlin.collections.List<GeozoneExtendedEventRequest>): RequestConfig<List<GeozoneExtendedEventRequest>> {
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["User-Agent"] = userAgent
        localVariableHeaders["Accept-Language"] = acceptLanguage

        return RequestConfig(
            method = RequestMethod.POST,
            path = "/api/v1/geozone/events/bulk",
            headers = localVariableHeaders,
            body = geozoneExtendedEventRequest
        )
    }
}
