package com.syvinor.shake.internal;

public class RetryStart implements Runnable {
    public final RetryDelay retryDelay;

    public RetryStart(RetryDelay retryDelay) {
        this.retryDelay = retryDelay;
    }

    @Override
    public void run(){
        // Runs on the main thread after the delay. The delay in seconds is passed on, so a failed
        // attempt can store it for the next doubling.
        TicketManager.RetryUploadTask retryTask = new TicketManager.RetryUploadTask(retryDelay.reportPath, retryDelay.delaySeconds);
        retryTask.execute(new Void[0]);
        TicketManager.getRetryThread().quit();
    }
}
