package com.syvinor.shake.internal;

/**
 * Holds a single mutable value.
 */
public interface StateHolder<T> {
    /**
     * Returns the value.
     * @return the value
     */
    T get();

    /**
     * Sets the value.
     * @param value the value
     */
    void set(T value);

    /**
     * Empties the held value.
     */
    void clear();
}
