package com.syvinor.shake.internal.domain.models.crash;

import java.util.List;

/**
 * What a crash leaves behind: one stack dump per thread.
 */
public class CrashData {
    private final List<String> threads;

    /**
     * The list is stored as given, not copied.
     */
    public CrashData(List<String> threads) {
        this.threads = threads;
    }

    public List<String> getThreads() {
        return threads;
    }
}
