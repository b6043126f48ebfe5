/*
 * Runs under Robolectric and checks HandlerExecutor, NamedThreadFactory and PriorityRunnable. The
 * first two tests wait on a latch with a five-second limit, so a task that never runs fails the
 * test instead of hanging it; the third runs its task inline.
 */
package app.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.HandlerThread;
import android.os.Process;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConcurrentTest {

    @Test
    public void handlerExecutorRunsTaskOnItsLoopersThread() throws Exception {
        HandlerThread looperThread = new HandlerThread("looper");
        looperThread.start();
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);

        new HandlerExecutor(looperThread.getLooper()).execute(() -> {
            ranOn.set(Thread.currentThread());
            done.countDown();
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The task must run on the HandlerThread itself, not on the test thread.
        assertEquals(looperThread, ranOn.get());
        looperThread.quit();
    }

    @Test
    public void namedThreadFactoryThreadsCarryTheNameAndRunTheTask() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        NamedThreadFactory factory = new NamedThreadFactory("worker");

        Thread first = factory.newThread(done::countDown);
        Thread second = factory.newThread(() -> { });
        first.start();

        // Both threads carry the exact name with no counter added. The second thread is never
        // started, which shows the name is set when the thread is created.
        assertEquals("worker", first.getName());
        assertEquals("worker", second.getName());
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void priorityRunnableResetsPriorityThenRunsTask() {
        // The test thread is lowered first, so the task can show that the runnable put the
        // priority back to the default.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        AtomicReference<Integer> priorityInTask = new AtomicReference<>();

        new PriorityRunnable(() -> priorityInTask.set(Process.getThreadPriority(Process.myTid())),
                Process.THREAD_PRIORITY_BACKGROUND).run();

        assertEquals(Integer.valueOf(Process.THREAD_PRIORITY_DEFAULT), priorityInTask.get());
    }
}
