/*
 * Builds NetworkRequest records, either from an HttpURLConnection and its bodies or as given, and
 * stores them through the DAO. dispatchRequest is the single path to storage: it stops while
 * activity history is off, runs the privacy filter when asked, fills in a missing timestamp, then
 * sanitizes and optionally redacts the request before the insert.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.NetworkRequest
import java.net.HttpURLConnection

/**
 * Records network requests: the user's filter, size and binary-body limits and redaction are
 * applied before a request is stored.
 */
class NetworkRequestDispatcher(
    private val shakeDao: ShakeDao,
    private val featureFlagProvider: FeatureFlagProvider,
    private val privacyManager: PrivacyManager,
    private val networkRequestSanitizer: NetworkRequestSanitizer,
    private val dataRedactor: DataRedactor
) {
    val networkRequests: List<NetworkRequest>
        get() = shakeDao.getNetworkRequests()

    fun logHttpRequest(connection: HttpURLConnection, requestBody: String?, responseBody: String?) {
        val request = NetworkRequest()
        request.method = connection.requestMethod
        request.url = connection.url.toString()
        // When the response code cannot be read, the request is still logged, with an empty status
        // code.
        request.statusCode = try {
            connection.responseCode.toString()
        } catch (e: Exception) {
            ""
        }
        // Request properties can no longer be read once the connection is open
        request.requestHeaders = joinHeaders(
            try {
                connection.requestProperties
            } catch (e: IllegalStateException) {
                emptyMap()
            }
        )
        // headerFields carries the status line under a null key, which joinHeaders drops.
        request.responseHeaders = joinHeaders(connection.headerFields)
        request.requestBody = requestBody
        request.responseBody = responseBody
        request.timestamp = DateUtils.getCurrentTimestamp()
        dispatchRequest(request, true)
    }

    /**
     * [applyFilter] is false for requests that come already filtered, from the wrappers.
     */
    fun dispatchRequest(networkRequest: NetworkRequest, applyFilter: Boolean) {
        if (!featureFlagProvider.isActivityHistoryEnabled()) return
        val request = if (applyFilter) {
            // The filter can return null to drop the request, or another object, which is then
            // what gets stored.
            privacyManager.filterRegistry.filter(networkRequest) ?: return
        } else {
            networkRequest
        }
        if (request.timestamp.isNullOrEmpty()) request.timestamp = DateUtils.getCurrentTimestamp()
        networkRequestSanitizer.sanitize(request)
        if (featureFlagProvider.isSensitiveDataRedactionEnabled()) {
            dataRedactor.redactRequest(request)
        }
        shakeDao.insertNetworkRequest(request)
    }

    /**
     * Several values for one header are joined with a comma and a space, so values a and b become
     * "a, b"; a null value list becomes an empty string.
     */
    private fun joinHeaders(headers: Map<String?, List<String>?>): Map<String, String> =
        headers.filterKeys { it != null }.map { (key, values) -> key!! to values.orEmpty().joinToString(", ") }.toMap()
}
