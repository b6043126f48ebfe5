package app.concurrent;

/**
 * Runs the wrapped task after resetting the thread to the default priority.
 */
public final class PriorityRunnable implements Runnable {
    public final Runnable delegate;

    public PriorityRunnable(Runnable delegate,
                            int priority) {
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
        delegate.run();
    }
}
