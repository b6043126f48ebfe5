/*
 * Runs on the retry worker thread and posts a RetryStart to the main handler after delaySeconds
 * times 1000 milliseconds, so a delay of 10 fires after 10000 ms. The path and delay are carried
 * on unchanged.
 */
package com.syvinor.shake.internal;

import android.os.Handler;

public class RetryDelay implements Runnable {
    public final long delaySeconds;
    public final String reportPath;

    public RetryDelay(long delaySeconds, String reportPath) {
        this.delaySeconds = delaySeconds;
        this.reportPath = reportPath;
    }

    @Override
    public void run() {
        Logger.debug("Upload failed, retrying in " + this.delaySeconds);
        Handler mainHandler = TicketManager.getMainHandler();
        RetryStart retryStart = new RetryStart(this);
        mainHandler.postDelayed(retryStart, this.delaySeconds * 1000);
        System.out.println();
    }
}
