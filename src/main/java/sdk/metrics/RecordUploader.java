/*
 * Posts a JSON report to the resolver's "record" path, with query parameters naming the client,
 * post time, version and report id. The request is authorized with the given token, and the method
 * returns whether the HTTP response was successful.
 */
package sdk.metrics;

import android.net.Uri;

import http.HttpClient;
import http.HttpRequest;
import http.HttpResponse;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * This class handles sending a JSONObject of metric data to the resolver
 */
public class RecordUploader {

    private final HttpClient httpClient;
    private final Uri recordUri;

    public RecordUploader(HttpClient httpClient, String recordUri) {
        this.httpClient = httpClient;
        this.recordUri = Uri.parse(recordUri);
    }
    public boolean upload(AccessToken accessToken, JSONObject report, String reportid) throws IOException {

        SimpleDateFormat postDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        postDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        // appendEncodedPath adds "record" as-is under the base path, for example
        // ".../Track/record". Query values are encoded by the builder. customkeyidentifier carries
        // the same id as the report's reportId.
        Uri recordURI = recordUri.buildUpon()
                .appendEncodedPath("record")
                .appendQueryParameter("client", "DMSDK-Android")
                .appendQueryParameter("postdatetime", postDateFormat
                        .format(System.currentTimeMillis()))
                .appendQueryParameter("clientversion", "3.5")
                .appendQueryParameter("clientloggingtype","mobile-sdk/1.0.1")
                .appendQueryParameter("contenttype", HttpRequest.ContentType.JSON.getValue())
                .appendQueryParameter("customkeyidentifier",reportid)
                .build();

        HttpRequest request = new HttpRequest.Builder()
                .url(recordURI)
                .body(report.toString(), HttpRequest.ContentType.JSON)
                .header("Authorization", accessToken.getTokenType() + " " + accessToken.getAccessToken())
                .header("Content-Type", HttpRequest.ContentType.TEXT_PLAIN.getValue())
                .build();
        HttpResponse response = httpClient.execute(request);
        return response.isSuccessful();

    }
}
