/*
 * Requests an OAuth 2.0 client-credentials token with scope "track" from one token endpoint.
 * Returns it as an AccessToken, or null when the request fails or the reply cannot be parsed.
 */
package sdk.metrics;

import android.net.Uri;

import http.HttpClient;
import http.HttpRequest;
import http.HttpResponse;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles getting an access token based on a ClientID
 */
public class TokenClient {

    private final HttpClient httpClient;
    private final Uri tokenUri;

    public TokenClient(HttpClient httpClient, String tokenUri) {
        this.httpClient = httpClient;
        this.tokenUri = Uri.parse(tokenUri);
    }

    public AccessToken requestToken(String clientId, String clientSecret) throws IOException {

        // Values are concatenated into the form body as given, without URL-encoding.
        String requestBody = "grant_type=" + "client_credentials" + "&client_id=" + clientId + "&client_secret=" + clientSecret + "&scope=" + "track";
        AccessToken accessToken = null;

        HttpRequest request = new HttpRequest.Builder()
                .url(tokenUri)
                .body(requestBody, HttpRequest.ContentType.URL_ENCODED)
                .build();
        HttpResponse response = httpClient.execute(request);
        // Null is returned for a non-success status, a null body, or JSON lacking access_token,
        // expires_in or token_type. An IOException from execute propagates.
        if (response.isSuccessful() && response.getBody() != null) {
            // The response body is JSON
            try {
                // Extract the access_token from the response
                JSONObject json = new JSONObject(response.getBody());
                accessToken = new AccessToken(json.getString("access_token"),
                        json.getInt("expires_in"),
                        json.getString("token_type"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return accessToken;
    }
}
