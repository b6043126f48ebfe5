/*
 * A report file known only by its URL; no local path or data is kept.
 */
package com.syvinor.shake.internal.domain.models;

import java.io.Serializable;

public class RemoteShakeFile implements Serializable {
    private final String url;

    public RemoteShakeFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
