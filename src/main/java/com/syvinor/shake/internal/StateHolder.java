package com.syvinor.shake.internal;

/**
 * Holds a single mutable value.
 */
public interface StateHolder {
    /**
     * Returns the value.
     * @return the value
     */
    Object get();

    /**
     * Sets the value.
     * @param value the value
     */
    void set(Object value);

    /**
     * Empties the held value.
     */
    void clear();
}
