package com.calretra.rxp.api

import com.calretra.rxp.infrastructure.ApiClient
import com.calretra.rxp.infrastructure.ClientException
import com.calretra.rxp.infrastructure.RequestConfig
import com.calretra.rxp.infrastructure.RequestMethod
import com.calretra.rxp.infrastructure.ServerException
import com.calretra.rxp.model.TagResponse
import com.calretra.rxp.model.TagUpdateRequestWrapper
import com.squareup.moshi.Types
import java.io.IOException

/**
 * The user's interest tags and their enabled state.
 *
 * @param basePath baseUrl Server URL
 */
class TagsApi(basePath: kotlin.String = defaultBasePath) : ApiClient(basePath) {
    companion object {
        @JvmStatic
        val defaultBasePath: String by lazy {
            System.getProperties().getProperty("com.calretra.rxp.baseUrl", "http://localhost:8080")
        }

        private val tagListType = Types.newParameterizedType(List::class.java, TagResponse::class.java)
    }

    /**
     * Lists all tags with their state.
     * @param userAgent User-Agent
     * @param acceptLanguage Accept-Language
     * @return kotlin.collections.List<TagResponse>
     * @throws UnsupportedOperationException If the API returns an informational or redirection response
     * @throws ClientException If the API returns a client error response
     * @throws ServerException If the API returns a server error response
     */
    @Throws(UnsupportedOperationException::class, ClientException::class, ServerException::class, IOException::class)
    fun listTags(userAgent: kotlin.String, acceptLanguage: kotlin.String): kotlin.collections.List<TagResponse> {
        val localVariableConfig = listTagsRequestConfig(userAgent = userAgent, acceptLanguage = acceptLanguage)
        return successData(request<Unit, List<TagResponse>>(localVariableConfig, Unit::class.java, tagListType)).orEmpty()
    }

    fun listTagsRequestConfig(userAgent: kotlin.String, acceptLanguage: kotlin.String): RequestConfig<Unit> {
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["User-Agent"] = userAgent
        localVariableHeaders["Accept-Language"] = acceptLanguage

        return RequestConfig(
            method = RequestMethod.GET,
            path = "/api/v1/tags",
            headers = localVariableHeaders,
            body = null
        )
    }

    /**
     * Enables or disables the given tags.
     * @param userAgent User-Agent
     * @param acceptLanguage Accept-Language
     * @param tagUpdateRequestWrapper the tags and their new state
     * @return kotlin.collections.List<TagResponse> the tags as the server now holds them
     * @throws UnsupportedOperationException If the API returns an informational or redirection response
     * @throws ClientException If the API returns a client error response
     * @throws ServerException If the API returns a server error response
     */
    @Throws(UnsupportedOperationException::class, ClientException::class, ServerException::class, IOException::class)
    fun enableDisableTag(userAgent: kotlin.String, acceptLanguage: kotlin.String, tagUpdateRequestWrapper: TagUpdateRequestWrapper): kotlin.collections.List<TagResponse> {
        val localVariableConfig = enableDisableTagRequestConfig(userAgent = userAgent, acceptLanguage = acceptLanguage, tagUpdateRequestWrapper = tagUpdateRequestWrapper)
        return successData(request<TagUpdateRequestWrapper, List<TagResponse>>(localVariableConfig, TagUpdateRequestWrapper::class.java, tagListType)).orEmpty()
    }

    fun enableDisableTagRequestConfig(userAgent: kotlin.String, acceptLanguage: kotlin.String, tagUpdateRequestWrapper: TagUpdateRequestWrapper): RequestConfig<TagUpdateRequestWrapper> {
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["User-Agent"] = userAgent
        localVariableHeaders["Accept-Language"] = acceptLanguage

        return RequestConfig(
            method = RequestMethod.PUT,
            path = "/api/v1/tags",
            headers = localVariableHeaders,
            body = tagUpdateRequestWrapper
        )
    }
}
