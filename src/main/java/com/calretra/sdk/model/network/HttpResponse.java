/*
 * Reads an OkHttp Response once, at construction, into a status code, a header multimap and a
 * parsed JSON body, so the getters never touch the network stream. The body becomes a JSONObject
 * or a JSONArray depending on its top-level value, and only the matching field is filled.
 * getErrorList then reads an errors array from the object form. A null response yields status 0,
 * an empty JSON object and an empty header map.
 */
package com.calretra.sdk.model.network;

import androidx.annotation.Nullable;

import com.calretra.sdk.logger.RezLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Represents the response to an HTTP request.
 */
public class HttpResponse {

    private static final String TAG = HttpResponse.class.getSimpleName();

    private final int statusCode;

    private final JSONObject responseJson;
    private final JSONArray responseJsonArray;

    private final Map<String, List<String>> headersMap;

    public HttpResponse(Response response) throws IOException, JSONException {
        JSONObject responseJson = null;
        JSONArray responseJsonArray = null;
        if (response == null) {
            // Giving the null-response case an empty object lets getErrorList find no errors array
            // and return an empty list.
            responseJson = new JSONObject("{}");
            statusCode = 0;
            headersMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        } else {
            statusCode = response.code();
            headersMap = response.headers().toMultimap();

            ResponseBody responseBody = response.body();
            String responseBodyString = null;
            if (responseBody != null) {
                // OkHttp allows a body to be read only once, so the whole text is consumed here
                // and kept only in parsed form.
                responseBodyString = responseBody.string();
            }

            if (responseBodyString != null && responseBodyString.length() > 0) {
                // nextValue only identifies the top-level type, and the text is then parsed again
                // into that type. A body that is a bare string or number leaves both fields null.
                Object json = new JSONTokener(responseBodyString).nextValue();
                if (json instanceof JSONObject)
                    responseJson = new JSONObject(responseBodyString);
                else if (json instanceof JSONArray)
                    responseJsonArray = new JSONArray(responseBodyString);
            }
        }
        this.responseJson = responseJson;
        this.responseJsonArray = responseJsonArray;
    }

    public List<HttpRequestError> getErrorList() {
        List<HttpRequestError> errorList = new ArrayList<>();
        try {
            // Each entry must have string type, code and message fields. A missing field or a null
            // responseJson throws, is logged and ends the loop, which returns the entries added
            // before it.
            JSONArray reqErrors = responseJson.optJSONArray("errors");
            if (reqErrors != null) {
                for (int i = 0; i < reqErrors.length(); i++) {
                    JSONObject error = reqErrors.getJSONObject(i);
                    errorList.add(new HttpRequestError(
                            error.getString("type"),
                            error.getString("code"),
                            error.getString("message"))
                    );
                }
            }
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return errorList;
    }

    /**
     * Returns the HTTP status code returned in this response.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns the raw content of this object expressed as JSON.
     */
    public JSONObject getResponseJson() {
        return responseJson;
    }

    /**
     * Returns the raw content of this object expressed as JSONArray.
     */
    public JSONArray getResponseJsonArray() {
        return responseJsonArray;
    }

    public Map<String, List<String>> getHeadersMap() {
        return headersMap;
    }

    /**
     * Returns the first value of the header with the given name, or null if there is none.
     */
    @Nullable
    public String getFirstHeader(String name) {
        // Plain map lookup. For a null response the map is case-insensitive, so any spelling of a
        // header name finds the same entry.
        List<String> headerValues = headersMap.get(name);
        if (headerValues != null && !headerValues.isEmpty()) {
            return headerValues.get(0);
        }
        return null;
    }
}
