/*
 * A used-memory figure with the time of its sample; used has no getter, so code here reads back
 * only timeOccurred.
 */
package com.syvinor.shake.internal.domain.models;

import java.io.Serializable;

public class AppMemoryUsage implements TimeOccurred, Serializable {
    private final long used;
    private final String timeOccurred;

    public AppMemoryUsage(long used, String timeOccurred) {
        this.used = used;
        this.timeOccurred = timeOccurred;
    }

    @Override
    public String getTimeOccurred() {
        return timeOccurred;
    }
}
