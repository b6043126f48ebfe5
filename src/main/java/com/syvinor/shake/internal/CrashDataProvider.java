/*
 * The context argument is not kept. The first entry holds the name of the thread that calls
 * getCrashData plus the throwable's full trace, so the crash is tied to that thread only when it
 * is the crashing thread.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.util.Log;

import com.syvinor.shake.internal.domain.models.crash.CrashData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns a crash into its thread dumps: the crashed thread's stack trace first, then one dump per
 * other live thread.
 */
public class CrashDataProvider {

    public CrashDataProvider(Context context) {
    }

    public CrashData getCrashData(Throwable throwable) {
        List<String> threads = new ArrayList<>();
        Thread current = Thread.currentThread();
        threads.add(current.getName() + "\n" + Log.getStackTraceString(throwable));
        // getAllStackTraces takes a snapshot of the live threads. The current thread is skipped
        // because the entry above already uses the throwable's trace for it.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (entry.getKey() == current) {
                continue;
            }
            StringBuilder dump = new StringBuilder(entry.getKey().getName());
            for (StackTraceElement element : entry.getValue()) {
                // Each frame goes on its own line as a tab followed by "at", as in a Java stack
                // trace; a thread with no frames gives just its name.
                dump.append("\n\tat ").append(element);
            }
            threads.add(dump.toString());
        }
        return new CrashData(threads);
    }
}
