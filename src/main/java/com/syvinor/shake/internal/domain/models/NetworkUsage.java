/*
 * Network sample with a type, an ssid and a time. Only the time has a getter, so type and ssid are
 * stored without being read here.
 */
package com.syvinor.shake.internal.domain.models;

import java.io.Serializable;

public class NetworkUsage implements TimeOccurred, Serializable {
    private final String type;
    private final String ssid;
    private final String timeOccurred;

    public NetworkUsage(String type, String ssid, String timeOccurred) {
        this.type = type;
        this.ssid = ssid;
        this.timeOccurred = timeOccurred;
    }

    @Override
    public String getTimeOccurred() {
        return timeOccurred;
    }
}
