/*
 * Watches the external image store for changes and forwards them to a ScreenshotObserver, which
 * calls the listener when a screenshot appears. The constructor starts a dedicated handler thread,
 * so change callbacks and their queries run off the main thread. register and unregister attach
 * and detach the same observer, including changes to descendant uris.
 */
package com.syvinor.shake.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

public class MediaWatcher {

    private final ContentObserver observer;
    private final ContentResolver resolver;

    public MediaWatcher(Context context, ContentResolver resolver, ScreenshotListener listener) {
        HandlerThread thread = new HandlerThread("ShootWatch");
        thread.start();
        Handler workerHandler = new Handler(thread.getLooper());
        this.resolver = resolver;
        observer = new ScreenshotObserver(context, workerHandler, resolver, listener);
    }

    public void register() {
        Uri externalImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        resolver.registerContentObserver(externalImageUri, true, observer);
    }

    public void unregister() {
        resolver.unregisterContentObserver(observer);
    }

    public interface ScreenshotListener {
        void onScreenshot();
    }
}
