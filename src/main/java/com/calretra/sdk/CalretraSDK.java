package com.calretra.sdk;

import android.os.Handler;
import android.os.Looper;

import com.calretra.sdk.api.ApiVersion;
import com.calretra.sdk.api.HttpCallFailureListener;
import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.core.interfaces.PublicKeyInterface;
import com.calretra.sdk.core.interfaces.CalretraSessionListener;
import com.calretra.sdk.core.managers.CoreUrlHelper;
import com.calretra.sdk.core.utils.ErrorUtils;
import com.calretra.sdk.core.utils.ParsingUtils;
import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;
import com.calretra.sdk.settings.CalretraKey;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Builds the OkHttp client that adds SDK headers and refreshes auth on 401 responses. Creates a
 * CalretraSession once the partner public key has been fetched.
 */
public final class CalretraSDK {
    private static final String TAG = "CalretraSDK";
    private final String apiKey;

    private CalretraInterface calretraInterface;

    /**
     * Read by NetworkInterceptor on every request, so changes apply to the next request without
     * rebuilding the client. A null value means the matching header is not sent.
     */
    private String accessTokenHeader;
    private String localeCode;
    private String subPartnerId;
    private String deviceId;

    private final boolean hostVerificationEnabled;
    private final UrlVerificator urlVerificator;

    private CalretraSession calretraSession;
    private final String env;
    private final HttpClient httpClient;
    private AuthRequestProvider authRequestProvider;
    /**
     * Overwritten by every Builder.build(), so peekInstance returns the most recently built SDK.
     */
    private static CalretraSDK instance;
    private final List<CalretraSessionListener> calretraSessionListeners = new ArrayList<>();

    /**
     * Return instance of already initialized CalretraSDK. Returns null when no instance is present.
     *
     * @return CalretraSDK if already initialized or null otherwise.
     */
    public static CalretraSDK peekInstance() {
        return instance;
    }

    private CalretraSDK(
            String apiKey,
            String env,
            boolean hostVerificationEnabled,
            UrlVerificator urlVerificator,
            AuthRequestProvider authRequestProvider,
            HttpClientConfig httpClientConfig,
            Executor callbackExecutor,
            HttpCallFailureListener httpCallFailureListener
    ) {
        this.apiKey = apiKey;
        this.env = env;
        this.hostVerificationEnabled = hostVerificationEnabled;
        this.urlVerificator = urlVerificator;
        this.authRequestProvider = authRequestProvider;

        // Both keep a reference to this SDK instead of copying values, so later setAuthToken,
        // setLocale and similar calls reach them.
        NetworkInterceptor networkInterceptor = new NetworkInterceptor(this);
        CalretraAuthenticator calretraAuthenticator = new CalretraAuthenticator(this);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // As a network interceptor it runs for every network request, including redirects and the
        // retry built by the authenticator. It runs after the application interceptors from the
        // config.
        builder.addNetworkInterceptor(networkInterceptor);
        builder.authenticator(calretraAuthenticator);

        builder.connectTimeout(
                httpClientConfig.connectTimeout,
                TimeUnit.MILLISECONDS
        );
        builder.readTimeout(httpClientConfig.readTimeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(httpClientConfig.writeTimeout, TimeUnit.MILLISECONDS);

        builder.cache(httpClientConfig.cache);

        // Application interceptors run once per call, before NetworkInterceptor sets the SDK
        // headers.
        for (Interceptor interceptor : httpClientConfig.interceptors) {
            builder.addInterceptor(interceptor);
        }

        OkHttpClient okHttpClient = builder.build();

        httpClient = new HttpClient(okHttpClient, env, callbackExecutor, httpCallFailureListener);
    }


    /**
     * Posts each callback to the main thread's Looper. Used only when no executor was set on the
     * builder.
     */
    private static Executor createMainThreadExecutor() {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    /**
     * The token and interface are stored at once, and the session is created only after the public
     * key arrives. Until then, getCalretraSession returns the previous session or null. A second
     * call made before the first completes reports both results to the newer interface, because
     * calretraInterface is a field.
     */
    public void createSession(
            String accessToken,
            String entityId,
            String partnerId,
            String userId,
            CalretraInterface clientInterface
    ) {
        // Only this header copy gets the Bearer prefix. The session objects below receive
        // accessToken as passed.
        this.accessTokenHeader = ParsingUtils.addBearerIfMissingToAccessTokenHeader(accessToken);
        this.calretraInterface = clientInterface;
        getPublicKey(
                partnerId,
                entityId,
                new PublicKeyInterface() {
                    @Override
                    public void onGetPublicKeySuccess(String publicKey) {
                        CalretraKey calretraKey = new CalretraKey(publicKey);
                        PartnerSettings partnerSettings = new PartnerSettings(apiKey, partnerId);
                        CustomerSettings customerSettings = new CustomerSettings(entityId, accessToken);
                        SessionHolder sessionHolder = new SessionHolder(accessToken, env, partnerId);
                        calretraSession = new CalretraSession(
                                partnerSettings,
                                customerSettings,
                                calretraKey,
                                httpClient,
                                sessionHolder,
                                hostVerificationEnabled,
                                urlVerificator
                        );

                        // Session listeners are notified before the client interface.
                        for (CalretraSessionListener calretraSessionListener : calretraSessionListeners) {
                            calretraSessionListener.onSessionCreated(calretraSession, partnerId, entityId, userId);
                        }

                        // entityId is passed in the customerId position.
                        calretraInterface.onInitializationSuccess(calretraSession, partnerId, entityId);

                    }

                    @Override
                    public void onError(CalretraError calretraError) {
                        // Reached for non-OK HTTP statuses and for transport failures.
                        calretraInterface.onInitializationFailure(calretraError);

                    }
                }

        );
    }

    public void setSubPartnerId(String subPartnerId) {
        this.subPartnerId = subPartnerId;
    }

    public void setDeviceIdHeader(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * A null locale is ignored and the previous one is kept. Simplified Chinese for China, whose
     * toString is zh_CN_#Hans, is sent as zh-Hans-CN, and zh_TW_#Hant as zh-Hant-TW. Other
     * locales keep the underscore form of toString, for example en_US.
     */
    public void setLocale(Locale locale) {
        if (locale != null) {
            String localeString = locale.toString();
            String language = locale.getLanguage();
            String country = locale.getCountry();

            if (localeString.contains("Hans")) {
                localeString = language + "-Hans-" + country;
            } else if (localeString.contains("Hant")) {
                localeString = language + "-Hant-" + country;
            }
            RezLog.i(TAG, "CORE Locale set to: " + localeString);
            this.localeCode = localeString;
        }
    }

    public CalretraSession getCalretraSession() {
        return this.calretraSession;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public void getPublicKey(String partnerId, String entityId, final PublicKeyInterface publicKeyInterface) {
        httpClient.httpGet(
                getPublicKeyV1Url(partnerId, entityId),
                new ResponseHandler() {
                    @Override
                    public void onResponse(HttpResponse httpResponse) {
                        if (HttpClient.isStatusCodeOk(httpResponse)) {
                            String publicKey = httpResponse.getResponseJson().optString("public_key");

                            if (publicKey != null && !publicKey.isEmpty()) {
                                publicKeyInterface.onGetPublicKeySuccess(publicKey);
                            } else {
                                publicKeyInterface.onError(
                                        new CalretraError(
                                                CalretraError.CalretraErrorType.SERVICE_ERROR,
                                                CalretraError.CalretraErrorMessage.ERROR_GETTING_KEYS
                                        )
                                );
                            }
                        } else {
                            publicKeyInterface.onError(ErrorUtils.make(httpResponse));
                        }

                    }

                    @Override
                    public void onFailure(IOException exception) {
                        publicKeyInterface.onError(ErrorUtils.make(exception));
                    }
                }
        );
    }

    /**
     * @param accessToken "Bearer Authorization Key"
     */
    public void setAuthToken(String accessToken) {
        // Updates the header used by all later requests and, when a session exists, its
        // SessionHolder. The authenticator also calls this with refreshed credentials.
        String accessTokenJWTBearer = ParsingUtils.addBearerIfMissingToAccessTokenHeader(
                accessToken);
        this.accessTokenHeader = accessTokenJWTBearer;
        CalretraSession calretraSession = getCalretraSession();
        if (calretraSession != null) {
            calretraSession.sessionHolder.setAccessToken(accessTokenJWTBearer);
        }
    }

    /**
     * Listeners are notified only when a session is created. Adding one later does not report an
     * existing session.
     */
    public void addCalretraSessionListener(CalretraSessionListener calretraSessionListener) {
        calretraSessionListeners.add(calretraSessionListener);
    }

    public boolean removeCalretraSessionListener(CalretraSessionListener calretraSessionListener) {
        return calretraSessionListeners.remove(calretraSessionListener);
    }

    private static String getPublicKeyV1Url(
            String partnerId,
            String entityId
    ) {
        // The V1 base URL for this partner and entity, with "publickey" appended.
        return CoreUrlHelper.prepareUriBuilder(
                ApiVersion.V1,
                partnerId,
                entityId
        ).appendPath("publickey").build().toString();
    }

    private static class NetworkInterceptor implements Interceptor {

        private final CalretraSDK calretraSDK;

        NetworkInterceptor(CalretraSDK calretraSDK) {
            this.calretraSDK = calretraSDK;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            okhttp3.Request.Builder requestBuilder = chain.request().newBuilder();

            // The API key is always sent; the other headers only when set. header() replaces any
            // existing value with the same name, so these override values set by application
            // interceptors.
            requestBuilder.header("x-calretra-partner-apikey", calretraSDK.apiKey);
            if (calretraSDK.accessTokenHeader != null) {
                requestBuilder.header("authorization", calretraSDK.accessTokenHeader);
            }
            String deviceId = calretraSDK.deviceId;
            String locale = calretraSDK.localeCode;
            String subPartnerKey = calretraSDK.subPartnerId;

            if (deviceId != null) {
                requestBuilder.header("x-calretra-device-id", deviceId);
            }

            if (locale != null) {
                requestBuilder.header("Accept-Language", locale);
            }

            if (subPartnerKey != null) {
                requestBuilder.header("x-calretra-subpartner-key", subPartnerKey);
            }

            return chain.proceed(requestBuilder.build());
        }
    }

    private static class CalretraAuthenticator implements Authenticator {
        private final CalretraSDK sdk;

        CalretraAuthenticator(CalretraSDK sdk) {
            this.sdk = sdk;
        }

        @Override
        public okhttp3.Request authenticate(Route route, Response response) {
            AuthRequestProvider requestProvider = sdk.authRequestProvider;

            // Without a provider, a 401 response is returned to the caller unchanged.
            if (requestProvider == null) {
                return null;
            }

            // Give up if the request has already been retried once
            if (responseCount(response) > 1) {
                return null;
            }

            // Called synchronously on the thread running the failed call, so the provider may
            // block while obtaining credentials.
            GetAuthRequest authRequest = requestProvider.getAuthRequest();
            if (authRequest.isSuccessful()) {
                okhttp3.Request.Builder requestBuilder = response.request().newBuilder();
                // Each header replaces the one on the failed request.
                for (Map.Entry<String, String> headerEntry : authRequest.headersMap.entrySet()) {
                    requestBuilder.header(headerEntry.getKey(), headerEntry.getValue());

                    if ("authorization".equals(headerEntry.getKey())) {
                        // Stored in the SDK as well, because NetworkInterceptor overwrites
                        // authorization on the retried request with accessTokenHeader. Without
                        // this, the retry would resend the old token.
                        sdk.setAuthToken(headerEntry.getValue());
                    }
                }

                return requestBuilder.build();
            } else {
                return null;
            }

        }

        /**
         * Counts this response plus all prior ones, redirects included. The first 401 gives 1 and
         * one retry gives 2, so the check above allows exactly one retry.
         */
        private int responseCount(Response response) {
            if (response == null) {
                return 0;
            }

            return 1 + responseCount(response.priorResponse());
        }
    }

    /**
     * Provides new authentication credentials to the SDK
     */
    public interface AuthRequestProvider {
        /**
         * This method will be called when the SDK gets authentication error from the API.
         * Implement this method to provide SDK with new authentication credentials
         *
         * @return new authentication credentials. Can return error to signal it can't or doesn't want to provide a new
         * token. In that case, the original request is not retried
         */
        GetAuthRequest getAuthRequest();
    }

    /**
     * Builder class for CalretraSDK
     */
    public static class Builder {
        private String apiKey;
        private String env;
        private boolean hostVerificationEnabled = true;
        private UrlVerificator urlVerificator;
        private AuthRequestProvider authRequestProvider;
        private HttpClientConfig httpClientConfig;
        private Executor executor;
        private HttpCallFailureListener httpCallFailureListener;

        /**
         * Set the api key provided from Calretra's services
         *
         * @param apiKey Api key
         * @return self
         */
        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        /**
         * Set the environment for which the data should be loaded
         *
         * @param env Defines the environment for this SDK.
         * @return self
         */
        public Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        /**
         * This method disables host verification for isTriggerUrl method.
         * @return self.
         */
        public Builder disableTriggerHostVerification() {
            this.hostVerificationEnabled = false;
            return this;
        }

        /**
         * This method allows setting custom verificator to isTriggerUrl method.
         * @return self.
         */
        public Builder setUrlVerificator(UrlVerificator urlVerificator) {
            // A custom verificator also turns host verification off. CalretraSession uses the
            // verificator whenever it is non-null.
            this.hostVerificationEnabled = false;
            this.urlVerificator = urlVerificator;
            return this;
        }

        /**
         * Set auth dependencies for the CalretraSDK
         *
         * @param provider Authentication request which will be added to requests on 401 errors
         *                 API calls. Required.
         */
        public Builder setAuthRequestProvider(AuthRequestProvider provider) {
            this.authRequestProvider = provider;
            return this;
        }

        public Builder setHttpClientConfig(HttpClientConfig httpClientConfig) {
            this.httpClientConfig = httpClientConfig;
            return this;
        }

        /**
         * @param executor Executor to use when invoking callbacks, if not set an instance of
         *                 handler linked to main loop of main thread will be used
         */
        public Builder setCallbackExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        /**
         * Set http call failure listener
         *
         * @param httpCallFailureListener listener
         */
        public Builder setHttpCallFailureListener(HttpCallFailureListener httpCallFailureListener) {
            this.httpCallFailureListener = httpCallFailureListener;
            return this;
        }

        /**
         * This builds new instance of the CalretraSDK
         * @return New CalretraSDK instance
         * @throws IllegalArgumentException if any mandatory options are missing
         */
        public CalretraSDK build() {
            if (apiKey == null) {
                throw new IllegalArgumentException("Please set api key using setApiKey method");
            } else if (env == null) {
                throw new IllegalArgumentException("Please set env using setEnv method");
            } else if (authRequestProvider == null) {
                throw new IllegalArgumentException(
                        "Please set authRequestProvider using setAuthRequestProvider method");
            }

            if (executor == null) {
                executor = createMainThreadExecutor();
            }

            // A missing config falls back to the defaults: 10 second timeouts, no cache and no
            // interceptors.
            CalretraSDK calretraSDK =  new CalretraSDK(
                    apiKey,
                    env,
                    hostVerificationEnabled,
                    urlVerificator,
                    authRequestProvider,
                    httpClientConfig == null ? new HttpClientConfig.Builder().build() : httpClientConfig,
                    executor,
                    httpCallFailureListener
            );

            // Each build replaces the instance returned by peekInstance.
            instance = calretraSDK;

            return instance;
        }

    }

    /**
     * Holds either an error or a headers map, not both. Instances come only from error() and
     * authorizationHeader().
     */
    public static class GetAuthRequest {
        private final CalretraError calretraError;
        private final Map<String, String> headersMap;

        private GetAuthRequest(Map<String, String> headersMap) {
            this.calretraError = null;
            this.headersMap = headersMap;
        }

        private GetAuthRequest(CalretraError calretraError) {
            this.calretraError = calretraError;
            this.headersMap = null;
        }

        public boolean isSuccessful() {
            return calretraError == null;
        }

        public CalretraError getCalretraError() {
            return calretraError;
        }

        public Map<String, String> getHeadersMap() {
            return headersMap;
        }

        public static GetAuthRequest error(CalretraError calretraError) {
            return new GetAuthRequest(calretraError);
        }

        public static GetAuthRequest authorizationHeader(String authorizationHeaderValue) {
            // The map is case-insensitive, so a lookup by any casing of the header name finds the
            // entry. The stored key stays lowercase, which is what the authenticator compares
            // against.
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            headers.put("authorization",
                    ParsingUtils.addBearerIfMissingToAccessTokenHeader(authorizationHeaderValue));
            return new GetAuthRequest(headers);
        }
    }

}
