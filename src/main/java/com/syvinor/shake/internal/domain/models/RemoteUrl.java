package com.syvinor.shake.internal.domain.models;

/**
 * Body of a file upload response: where the uploaded file can be fetched.
 */
public class RemoteUrl {
    /**
     * Nothing here assigns it; only reflection, as in JSON parsing, fills it.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
