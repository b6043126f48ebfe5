/*
 * Battery sample: a status text, a level and its time. Only the time has a getter; the status and
 * the level are stored without one.
 */
package com.syvinor.shake.internal.domain.models;

import java.io.Serializable;

public class BatteryUsage implements TimeOccurred, Serializable {
    private final String status;
    private final int level;
    private final String timeOccurred;

    public BatteryUsage(String status, int level, String timeOccurred) {
        this.status = status;
        this.level = level;
        this.timeOccurred = timeOccurred;
    }

    @Override
    public String getTimeOccurred() {
        return timeOccurred;
    }
}
