package com.calretra

import com.calretra.sdk.api.authentication.auth0.AuthParams

/**
 * The service environments a build can run against; BUILD_CONFIG is the one this build uses.
 */
enum class Envs {
    BUILD_CONFIG;

    /**
     * The engagement service; the Java system property calretra.ssp.url overrides its base URL.
     * Read on each access, so a property set after start applies to the next client built.
     */
    val env: Env
        get() {
            val baseUrl = System.getProperty(SSP_URL_PROPERTY, DEFAULT_SSP_URL)
            return Env(
                baseUrl,
                AuthParams(CLIENT_ID, CLIENT_SECRET, API_KEY, baseUrl, baseUrl, baseUrl, baseUrl)
            )
        }

    companion object {
        const val SSP_URL_PROPERTY = "calretra.ssp.url"
        private const val DEFAULT_SSP_URL = "https://ssp.vendor.example"
        private const val CLIENT_ID = "calretra-app"
        private const val CLIENT_SECRET = ""
        private const val API_KEY = ""
    }
}

/**
 * Base URL of the engagement service and the OAuth proxy parameters of its client.
 */
class Env(val baseUrl: String, val authParams: AuthParams)
