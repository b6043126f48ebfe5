package com.syvinor.shake.internal

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One worker thread for event writes, with the supplier that stamps the events' time.
 */
class ThreadPoolHolder(val timestampSupplier: TimestampSupplier) {

    /**
     * A single thread runs submitted writes one at a time, in submission order.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
}
