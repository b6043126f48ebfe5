package com.syvinor.shake.internal;

import android.os.Handler;

public class RetryDelay implements Runnable {
    /**
     * This value is in seconds, and run() multiplies it by 1000, so 10 waits 10000 ms.
     */
    public final long delayMs;
    public final String reportPath;

    public RetryDelay(long delayMs, String reportPath) {
        this.delayMs = delayMs;
        this.reportPath = reportPath;
    }

    @Override
    public void run() {
        Logger.debug("Upload failed, retrying in " + this.delayMs);
        Handler mainHandler = TicketManager.getMainHandler();
        RetryStart retryStart = new RetryStart(this);
        mainHandler.postDelayed(retryStart, this.delayMs * 1000);
        System.out.println();
    }
}
