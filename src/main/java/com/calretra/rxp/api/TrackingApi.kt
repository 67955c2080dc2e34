package com.calretra.rxp.api

import com.calretra.rxp.infrastructure.ApiClient
import com.calretra.rxp.infrastructure.ClientException
import com.calretra.rxp.infrastructure.RequestConfig
import com.calretra.rxp.infrastructure.RequestMethod
import com.calretra.rxp.infrastructure.ServerException
import com.calretra.rxp.model.GeozoneResponse
import com.calretra.rxp.model.UpdateTrackingRequest
import java.io.IOException

/**
 * Reports the device position and returns the geozones to watch around it.
 *
 * @param basePath baseUrl Server URL
 */
class TrackingApi(basePath: kotlin.String = defaultBasePath) : ApiClient(basePath) {
    companion object {
        @JvmStatic
        val defaultBasePath: String by lazy {
            System.getProperties().getProperty("com.calretra.rxp.baseUrl", "http://localhost:8080")
        }
    }

    /**
     * Updates the tracked position.
     * @param userAgent User-Agent
     * @param acceptLanguage Accept-Language
     * @param updateTrackingRequest position, radius and coordinate system
     * @return GeozoneResponse with the geozones and the radius they cover
     * @throws UnsupportedOperationException If the API returns an informational or redirection response
     * @throws ClientException If the API returns a client error response
     * @throws ServerException If the API returns a server error response
     */
    @Throws(UnsupportedOperationException::class, ClientException::class, ServerException::class, IOException::class)
    fun updateTracking(userAgent: kotlin.String, acceptLanguage: kotlin.String, updateTrackingRequest: UpdateTrackingRequest): GeozoneResponse {
        val localVariableConfig = updateTrackingRequestConfig(userAgent = userAgent, acceptLanguage = acceptLanguage, updateTrackingRequest = updateTrackingRequest)
        return successData(request<UpdateTrackingRequest, GeozoneResponse>(localVariableConfig, UpdateTrackingRequest::class.java, GeozoneResponse::class.java))
            ?: throw IllegalStateException("tracking update returned no body")
    }

    fun updateTrackingRequestConfig(userAgent: kotlin.String, acceptLanguage: kotlin.String, updateTrackingRequest: UpdateTrackingRequest): RequestConfig<UpdateTrackingRequest> {
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["User-Agent"] = userAgent
        localVariableHeaders["Accept-Language"] = acceptLanguage

        return RequestConfig(
            method = RequestMethod.PUT,
            path = "/api/v1/tracking",
            headers = localVariableHeaders,
            body = updateTrackingRequest
        )
    }
}
