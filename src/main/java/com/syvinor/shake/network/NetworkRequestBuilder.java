/*
 * A fluent holder for one request's fields: each setter returns the builder so calls can be
 * chained, and the getters let code such as a NetworkRequestsFilter read and change what was set.
 * build() copies every field into a new NetworkRequest and hands over the header map objects as
 * they are.
 */
package com.syvinor.shake.network;

import com.syvinor.shake.internal.domain.models.NetworkRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes a network request for the activity history; build() gives the stored event.
 */
public class NetworkRequestBuilder {
    private String url;
    private String method;
    private String statusCode;
    private String requestBody;
    private String responseBody;
    /**
     * Both header maps start empty, so a map that is never set reaches build() as an empty map. A
     * setter given null stores null.
     */
    private Map<String, String> requestHeaders = new HashMap<>();
    private Map<String, String> responseHeaders = new HashMap<>();
    /**
     * The string fields stay null until set, while the primitive duration defaults to 0.
     */
    private float duration;
    private String timestamp;

    public String getUrl() { return url; }
    public NetworkRequestBuilder setUrl(String url) { this.url = url; return this; }
    public String getMethod() { return method; }
    public NetworkRequestBuilder setMethod(String method) { this.method = method; return this; }
    public String getStatusCode() { return statusCode; }
    public NetworkRequestBuilder setStatusCode(String statusCode) { this.statusCode = statusCode; return this; }
    public String getRequestBody() { return requestBody; }
    public NetworkRequestBuilder setRequestBody(String requestBody) { this.requestBody = requestBody; return this; }
    public String getResponseBody() { return responseBody; }
    public NetworkRequestBuilder setResponseBody(String responseBody) { this.responseBody = responseBody; return this; }
    public Map<String, String> getRequestHeaders() { return requestHeaders; }
    /**
     * Stores the caller's map itself, so later edits to that map show through getRequestHeaders.
     */
    public NetworkRequestBuilder setRequestHeaders(Map<String, String> headers) { this.requestHeaders = headers; return this; }
    public Map<String, String> getResponseHeaders() { return responseHeaders; }
    public NetworkRequestBuilder setResponseHeaders(Map<String, String> headers) { this.responseHeaders = headers; return this; }
    public float getDuration() { return duration; }
    public NetworkRequestBuilder setDuration(float duration) { this.duration = duration; return this; }
    public String getTimestamp() { return timestamp; }
    public NetworkRequestBuilder setTimestamp(String timestamp) { this.timestamp = timestamp; return this; }

    /**
     * Each call makes a new request from the current fields, so the builder can be changed and
     * built again.
     */
    public NetworkRequest build() {
        NetworkRequest request = new NetworkRequest();
        request.setUrl(url);
        request.setMethod(method);
        request.setStatusCode(statusCode);
        request.setRequestBody(requestBody);
        request.setResponseBody(responseBody);
        request.setRequestHeaders(requestHeaders);
        request.setResponseHeaders(responseHeaders);
        request.setDuration(duration);
        request.setTimestamp(timestamp);
        return request;
    }
}
