package com.syvinor.shake.internal;

/**
 * Told of every uncaught exception the crash handler catches.
 */
public interface UncaughtExceptionListener {
    /**
     * Receives the thread that threw and its uncaught throwable.
     */
    void uncaughtException(Thread t, Throwable e);
}
