package com.syvinor.shake.internal;

/**
 * Uncaught-exception handler: tells the listener first, then hands the exception on to the
 * handler that was installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private UncaughtExceptionListener listener;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public void setListener(UncaughtExceptionListener listener) {
        this.listener = listener;
    }

    public void setDefaultHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The finally block passes the crash on even when the listener throws.
        try {
            if (listener != null) {
                listener.uncaughtException(t, e);
            }
        } finally {
            // With no previous handler set, the exception goes no further.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }
    }
}
