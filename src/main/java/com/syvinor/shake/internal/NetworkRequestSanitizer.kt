/*
 * Cleans up a network request's request and response bodies in place. Each body is first cut to a
 * byte limit, then replaced with a fixed placeholder if it is not plain text. A null body is
 * skipped by both steps.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.NetworkRequest

class NetworkRequestSanitizer {

    /**
     * Truncation runs before masking, so the plain-text check sees the shortened body, and a body
     * judged binary ends up as the short placeholder whatever its size.
     */
    fun sanitize(networkRequest: NetworkRequest) {
        truncateRequestBody(networkRequest)
        truncateResponseBody(networkRequest)

        maskBinaryRequestBody(networkRequest)
        maskBinaryResponseBody(networkRequest)
    }

    private fun maskBinaryRequestBody(request: NetworkRequest) {
        val requestBody = request.requestBody ?: return

        if (!ContentUtils.isPlainText(requestBody)) {
            request.requestBody = BINARY_DATA_PLACEHOLDER
        }
    }

    private fun truncateRequestBody(request: NetworkRequest) {
        val requestBody = request.requestBody ?: return

        // Request bodies are capped at 102400 and response bodies at 1048576, so the two sides are
        // limited separately.
        request.requestBody =
            StringUtils.truncateToBytes(requestBody, MAX_NETWORK_REQUEST_BODY_SIZE)
    }

    private fun maskBinaryResponseBody(request: NetworkRequest) {
        val responseBody = request.responseBody ?: return

        if (!ContentUtils.isPlainText(responseBody)) {
            request.responseBody = BINARY_DATA_PLACEHOLDER
        }
    }

    private fun truncateResponseBody(request: NetworkRequest) {
        val responseBody = request.responseBody ?: return

        request.responseBody =
            StringUtils.truncateToBytes(responseBody, MAX_NETWORK_RESPONSE_BODY_SIZE)
    }

    companion object {
        // 100kb
        const val MAX_NETWORK_REQUEST_BODY_SIZE = 102400

        // 1mb
        const val MAX_NETWORK_RESPONSE_BODY_SIZE = 1048576

        private const val BINARY_DATA_PLACEHOLDER = "Binary data"
    }
}
