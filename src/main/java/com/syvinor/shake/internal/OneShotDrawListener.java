/*
 * Runs a pair of callbacks once, on the first draw of a view. onPreDraw runs synchronously inside
 * that draw; onDrawn and the listener's own removal follow as main-thread messages. If the view is
 * not yet attached, draw listening starts only once it attaches. create is the only way in, and
 * construction registers at once, so one call is enough.
 */
package com.syvinor.shake.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

public final class OneShotDrawListener implements ViewTreeObserver.OnDrawListener {

    private final View view;
    private final DrawCallback callback;
    private final Handler handler;
    /**
     * Set on the first onDraw, so draws that happen before the posted removal takes effect are
     * ignored.
     */
    private boolean drawn;

    private OneShotDrawListener(View view, DrawCallback callback) {
        this.view = view;
        this.callback = callback;
        // Callbacks are posted to the main looper, so onDrawn and the removal always run
        // on the main thread.
        handler = new Handler(Looper.getMainLooper());
        registerDrawListener();
    }

    @Override
    public void onDraw() {
        if (drawn) {
            return;
        }
        drawn = true;
        callback.onPreDraw();
        // Posted to the front of the queue, so onDrawn runs ahead of messages already waiting,
        // soon after the current frame.
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                callback.onDrawn();
            }
        });
        // Removal is posted rather than done here because a ViewTreeObserver refuses to drop a
        // draw listener while it is dispatching onDraw.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!view.getViewTreeObserver().isAlive()) {
                    return;
                }
                view.getViewTreeObserver().removeOnDrawListener(OneShotDrawListener.this);
            }
        });
    }

    public static OneShotDrawListener create(View view, DrawCallback callback) {
        return new OneShotDrawListener(view, callback);
    }

    public interface DrawCallback {
        /**
         * Called on the first draw.
         */
        void onPreDraw();

        /**
         * Called after the first draw has been completed.
         */
        void onDrawn();
    }

    private void registerDrawListener() {
        if (view.getViewTreeObserver().isAlive() && view.isAttachedToWindow()) {
            view.getViewTreeObserver().addOnDrawListener(this);
            return;
        }
        // Wait until the view is attached before listening for draws
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (view.getViewTreeObserver().isAlive()) {
                    view.getViewTreeObserver().addOnDrawListener(OneShotDrawListener.this);
                }
                // Drops this attach listener after the first attach, so a later reattach does not
                // register the draw listener again.
                view.removeOnAttachStateChangeListener(this);
            }
            @Override
            public void onViewDetachedFromWindow(View v) {}
        });
    }
}
