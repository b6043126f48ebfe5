package com.syvinor.shake.privacy

import com.syvinor.shake.network.NetworkRequestBuilder

/**
 * Decides, before a network request is stored, what is kept of it; null drops the request.
 */
fun interface NetworkRequestsFilter {
    /**
     * Edits made through the builder's setters are what gets stored. Returning null drops the
     * request.
     */
    fun filter(request: NetworkRequestBuilder): NetworkRequestBuilder?
}
