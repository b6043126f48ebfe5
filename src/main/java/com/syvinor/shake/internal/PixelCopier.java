/*
 * Wraps the platform's callback-based PixelCopy so that a window or surface view is copied into a
 * bitmap on the calling thread. Each call starts its own handler thread to receive the callback,
 * waits on a latch for it, and then quits that thread.
 */
package com.syvinor.shake.internal;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.Window;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * PixelCopy made synchronous: waits up to a second for the copy and throws when it fails.
 */
public class PixelCopier {

    public void copy(Window window, Bitmap bitmap) throws InterruptedException {
        await((listener, handler) -> PixelCopy.request(window, bitmap, listener, handler));
    }

    public void copy(SurfaceView view, Bitmap bitmap) throws InterruptedException {
        await((listener, handler) -> PixelCopy.request(view, bitmap, listener, handler));
    }

    private interface Request {
        void start(PixelCopy.OnPixelCopyFinishedListener listener, Handler handler);
    }

    private void await(Request request) throws InterruptedException {
        HandlerThread thread = new HandlerThread("PixelCopier");
        thread.start();
        CountDownLatch latch = new CountDownLatch(1);
        // Starts as an unknown error, so a copy that has not called back by the time the wait ends
        // also counts as failed.
        int[] result = {PixelCopy.ERROR_UNKNOWN};
        try {
            request.start(copyResult -> {
                result[0] = copyResult;
                latch.countDown();
            }, new Handler(thread.getLooper()));
            latch.await(1, TimeUnit.SECONDS);
        } finally {
            // Runs even when the request throws, so each call's handler thread is ended whatever
            // happens.
            thread.quitSafely();
        }
        if (result[0] != PixelCopy.SUCCESS) {
            throw new IllegalStateException("Pixel copy failed: " + result[0]);
        }
    }
}
