package com.calretra.rxp.api

import com.calretra.rxp.infrastructure.ApiClient
import com.calretra.rxp.infrastructure.ClientException
import com.calretra.rxp.infrastructure.RequestConfig
import com.calretra.rxp.infrastructure.RequestMethod
import com.calretra.rxp.infrastructure.ServerException
import com.calretra.rxp.model.CheckinRequest
import com.calretra.rxp.model.CheckinResponse
import java.io.IOException

/**
 * Opens an RXP session for this installation.
 *
 * @param basePath baseUrl Server URL
 */
class CheckInApi(basePath: kotlin.String = defaultBasePath) : ApiClient(basePath) {
    companion object {
        @JvmStatic
        val defaultBasePath: String by lazy {
            System.getProperties().getProperty("com.calretra.rxp.baseUrl", "http://localhost:8080")
        }
    }

    /**
     * Checks in the application with its push token.
     * @param userAgent User-Agent
     * @param acceptLanguage Accept-Language
     * @param checkinRequest application, version, os, push token and API key
     * @return CheckinResponse with the session access token
     * @throws UnsupportedOperationException If the API returns an informational or redirection response
     * @throws ClientException If the API returns a client error response
     * @throws ServerException If the API returns a server error response
     */
    @Throws(UnsupportedOperationException::class, ClientException::class, ServerException::class, IOException::class)
    fun checkin(userAgent: kotlin.String, acceptLanguage: kotlin.String, checkinRequest: CheckinRequest): CheckinResponse {
        val localVariableConfig = checkinRequestConfig(userAgent = userAgent, acceptLanguage = acceptLanguage, checkinRequest = checkinRequest)
        return successData(request<CheckinRequest, CheckinResponse>(localVariableConfig, CheckinRequest::class.java, CheckinResponse::class.java))
            ?: throw IllegalStateException("check-in returned no body")
    }

    fun checkinRequestConfig(userAgent: kotlin.String, acceptLanguage: kotlin.String, checkinRequest: CheckinRequest): RequestConfig<CheckinRequest> {
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["User-Agent"] = userAgent
        localVariableHeaders["Accept-Language"] = acceptLanguage

        return RequestConfig(
            method = RequestMethod.POST,
            path = "/api/v1/checkin",
            headers = localVariableHeaders,
            body = checkinRequest
        )
    }
}
