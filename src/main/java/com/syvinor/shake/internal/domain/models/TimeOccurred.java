package com.syvinor.shake.internal.domain.models;

/**
 * A black box sample; the time has the format yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ.
 */
public interface TimeOccurred {
    /**
     * Returned as text in the format above, not as a parsed date.
     */
    String getTimeOccurred();
}
