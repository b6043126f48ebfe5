/*
 * Orientation sample: an orientation text and its time. Only the time has a getter; the
 * orientation text is stored without one.
 */
package com.syvinor.shake.internal.domain.models;

import java.io.Serializable;

public class Orientation implements TimeOccurred, Serializable {
    private final String orientation;
    private final String timeOccurred;

    public Orientation(String orientation, String timeOccurred) {
        this.orientation = orientation;
        this.timeOccurred = timeOccurred;
    }

    @Override
    public String getTimeOccurred() {
        return timeOccurred;
    }
}
