package app.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import androidx.core.util.Preconditions;

/**
 * A {@link ThreadFactory} that gives every created thread the same name
 * and runs it at the default thread priority.
 */
public class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String name;

    /**
     * Creates a new NamedThreadFactory.
     *
     * @param baseName the name given to every created thread.
     */
    public NamedThreadFactory(String baseName) {
        Preconditions.checkNotNull(baseName, "Name must not be null");
        this.name = baseName;
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = defaultFactory.newThread(new PriorityRunnable(r, android.os.Process.THREAD_PRIORITY_DEFAULT));
        thread.setName(name);
        return thread;
    }
}
