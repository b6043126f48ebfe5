/*
 * Samples device state on two fixed-rate background tasks and keeps a rolling, saved history of
 * each metric. Every 500 ms the fast task records system memory, app memory and disk use. Every
 * 2000 ms the slow task records battery, network and orientation. Each record call trims its list
 * to a fixed capacity, appends one sample and saves the whole list under its own key. Nothing is
 * sampled until refresh is called, which starts or cancels the tasks according to the feature
 * flag. buildBlackBox reads the same lists and keeps only the samples within one minute of each
 * list's newest entry.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.internal.domain.models.AppMemoryUsage;
import com.syvinor.shake.internal.domain.models.BatteryUsage;
import com.syvinor.shake.internal.domain.models.BlackBox;
import com.syvinor.shake.internal.domain.models.DiskUsage;
import com.syvinor.shake.internal.domain.models.MemoryUsage;
import com.syvinor.shake.internal.domain.models.NetworkUsage;
import com.syvinor.shake.internal.domain.models.Orientation;
import com.syvinor.shake.internal.domain.models.TimeOccurred;
import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BlackBoxCollector {

    /** Sampling rate for high-frequency tasks. */
    private static final long FAST_TASK_INTERVAL = 500;

    /** Sampling rate for low-frequency tasks. */
    private static final long SLOW_TASK_INTERVAL = 2000;

    private static final String KEY_MEMORY_USAGES = "KEY_MEMORY_USAGES";
    private static final String KEY_APP_MEMORY_USAGES = "KEY_APP_MEMORY_USAGES";
    private static final String KEY_DISK_USAGES = "KEY_DISK_USAGES";
    private static final String KEY_BATTERY_USAGES = "KEY_BATTERY_USAGES";
    private static final String KEY_NETWORK_USAGES = "KEY_NETWORK_USAGES";
    private static final String KEY_ORIENTATIONS = "KEY_ORIENTATIONS";

    /**
     * Each capacity holds one minute of history at its task's rate: 120 samples at 500 ms is 60 s,
     * and 30 samples at 2000 ms is also 60 s.
     */
    private static final int MEMORY_CAPACITY = 120;
    private static final int APP_MEMORY_CAPACITY = 120;
    private static final int DISK_USAGE_CAPACITY = 120;
    private static final int BATTERY_USAGE_CAPACITY = 30;
    private static final int NETWORK_USAGE_CAPACITY = 30;
    private static final int ORIENTATIONS_CAPACITY = 30;

    /**
     * Only the fast and slow tasks are ever submitted to this executor.
     */
    private final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(6);

    private final Context context;

    private final FeatureFlagProvider featureFlagProvider;

    private final DeviceInfo deviceInfo;

    /**
     * The scheduler threads write these lists while buildBlackBox reads them from the caller's
     * thread; CopyOnWriteArrayList lets those reads iterate a consistent snapshot without locking.
     */
    private final CopyOnWriteArrayList<MemoryUsage> memoryUsages;

    private final CopyOnWriteArrayList<AppMemoryUsage> appMemoryUsages;

    private final CopyOnWriteArrayList<DiskUsage> diskUsages;

    private final CopyOnWriteArrayList<BatteryUsage> batteryUsages;

    private final CopyOnWriteArrayList<NetworkUsage> networkUsages;

    private final CopyOnWriteArrayList<Orientation> orientations;

    /**
     * Null until the first refresh with the flag on. The field is kept after cancellation, so
     * scheduleTasks can tell a cancelled task from a live one.
     */
    private ScheduledFuture fastTask;

    private ScheduledFuture slowTask;

    /**
     * Restores each history from the key its record method saves under, so earlier samples count
     * toward capacity and the one-minute window. No task is started here.
     */
    public BlackBoxCollector(Context context, FeatureFlagProvider featureFlagProvider) {
        this.context = context;
        this.featureFlagProvider = featureFlagProvider;
        this.deviceInfo = new DeviceInfo(context);
        this.memoryUsages = SharedPrefsListStore.loadList(
                context,
                KEY_MEMORY_USAGES,
                MemoryUsage.class
        );
        this.appMemoryUsages = SharedPrefsListStore.loadList(
                context,
                KEY_APP_MEMORY_USAGES,
                AppMemoryUsage.class
        );
        this.diskUsages = SharedPrefsListStore.loadList(
                context,
                KEY_DISK_USAGES,
                DiskUsage.class
        );
        this.batteryUsages = SharedPrefsListStore.loadList(
                context,
                KEY_BATTERY_USAGES,
                BatteryUsage.class
        );
        this.networkUsages = SharedPrefsListStore.loadList(
                context,
                KEY_NETWORK_USAGES,
                NetworkUsage.class
        );
        this.orientations = SharedPrefsListStore.loadList(
                context,
                KEY_ORIENTATIONS,
                Orientation.class
        );
    }

    /**
     * A task is scheduled only when none exists or the previous one was cancelled, so repeated
     * refresh calls with the flag on do not stack duplicate tasks.
     */
    private void scheduleTasks() {
        if (fastTask == null || fastTask.isCancelled()) {
            scheduleFastTask();
        }

        if (slowTask == null || slowTask.isCancelled()) {
            scheduleSlowTask();
        }
    }

    private void cancelTasks() {
        if (slowTask != null && !slowTask.isCancelled()) {
            // cancel(false) does not interrupt a run already in progress, so one more sample may
            // be appended and saved after cancelTasks returns.
            slowTask.cancel(false);
        }

        if (fastTask != null && !fastTask.isCancelled()) {
            fastTask.cancel(false);
        }
    }

    private void scheduleFastTask() {
        fastTask = scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The three samples of one tick share a single timestamp so they line up with each
                // other.
                String ts = DateUtils.getCurrentTimestamp();
                recordMemoryUsage(ts);
                recordAppMemoryUsage(ts);
                recordDiskUsage(ts);
            }
        }, 0L, FAST_TASK_INTERVAL, TimeUnit.MILLISECONDS);
    }

    private void scheduleSlowTask() {
        slowTask = scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                String ts = DateUtils.getCurrentTimestamp();
                recordBatteryUsage(ts);
                recordNetworkUsage(ts);
                recordOrientation(ts);
            }
        }, 0L, SLOW_TASK_INTERVAL, TimeUnit.MILLISECONDS);
    }

    /**
     * Must be called after construction and whenever the flag may have changed, because it is the
     * only path that starts or stops sampling.
     */
    public void refresh() {
        if (featureFlagProvider.isBlackBoxEnabled()) {
            scheduleTasks();
        } else {
            cancelTasks();
        }
    }

    public BlackBox buildBlackBox() {
        // With the flag off this returns null, even when saved samples exist.
        if (!featureFlagProvider.isBlackBoxEnabled()) {
            return null;
        }

        List<MemoryUsage> lastMemoryUsages = filterLastMinute(memoryUsages);
        List<AppMemoryUsage> lastAppMemoryUsages = filterLastMinute(appMemoryUsages);
        List<DiskUsage> lastDiskUsages = filterLastMinute(diskUsages);
        List<BatteryUsage> lastBatteryUsages = filterLastMinute(batteryUsages);
        List<NetworkUsage> lastNetworkUsages = filterLastMinute(networkUsages);
        List<Orientation> lastOrientations = filterLastMinute(orientations);

        return new BlackBox(
                lastMemoryUsages,
                lastAppMemoryUsages,
                lastDiskUsages,
                lastBatteryUsages,
                lastNetworkUsages,
                lastOrientations
        );
    }

    private void recordNetworkUsage(String timestamp) {
        // Removing the oldest entry before each append keeps a full list at its capacity and
        // evicts samples in arrival order.
        if (networkUsages.size() >= NETWORK_USAGE_CAPACITY) {
            networkUsages.remove(0);
        }

        NetworkUsage networkUsage = new NetworkUsage(
                deviceInfo.getNetworkType(),
                deviceInfo.getSSID(),
                timestamp
        );

        networkUsages.add(networkUsage);
        // On every tick, the whole list is saved under its key as a plain ArrayList copy.
        SharedPrefsListStore.saveList(context, new ArrayList<>(networkUsages), KEY_NETWORK_USAGES);
    }

    private void recordOrientation(String timestamp) {
        if (orientations.size() >= ORIENTATIONS_CAPACITY) {
            orientations.remove(0);
        }

        Orientation orientation = new Orientation(deviceInfo.getOrientation(), timestamp);

        orientations.add(orientation);
        SharedPrefsListStore.saveList(context, new ArrayList<>(orientations), KEY_ORIENTATIONS);
    }

    private void recordAppMemoryUsage(String timestamp) {
        if (appMemoryUsages.size() >= APP_MEMORY_CAPACITY) {
            appMemoryUsages.remove(0);
        }

        AppMemoryUsage appMemoryUsage = new AppMemoryUsage(
                deviceInfo.getAppUsedMemory(),
                timestamp
        );

        appMemoryUsages.add(appMemoryUsage);
        SharedPrefsListStore.saveList(context, new ArrayList<>(appMemoryUsages), KEY_APP_MEMORY_USAGES);
    }

    private void recordDiskUsage(String timestamp) {
        if (diskUsages.size() >= DISK_USAGE_CAPACITY) {
            diskUsages.remove(0);
        }

        DiskUsage diskUsage = new DiskUsage(
                deviceInfo.getUsedDiskSpace(),
                timestamp
        );

        diskUsages.add(diskUsage);
        SharedPrefsListStore.saveList(context, new ArrayList<>(diskUsages), KEY_DISK_USAGES);
    }

    private void recordMemoryUsage(String timestamp) {
        if (memoryUsages.size() >= MEMORY_CAPACITY) {
            memoryUsages.remove(0);
        }

        MemoryUsage memoryUsage = new MemoryUsage(
                deviceInfo.getUsedMemory(),
                timestamp
        );

        memoryUsages.add(memoryUsage);
        SharedPrefsListStore.saveList(context, new ArrayList<>(memoryUsages), KEY_MEMORY_USAGES);
    }

    /**
     * Copies the list first, so reading the newest entry and running the loop see the same
     * contents while the tasks keep appending. Each element is cast to TimeOccurred, so every list
     * passed in must hold such items.
     */
    private List filterLastMinute(List items) {
        List unmodifiableItems = new ArrayList(items);
        List filteredItems = new ArrayList();
        // An empty history yields an empty list, and the code never reads a last element that does
        // not exist.
        if (unmodifiableItems.isEmpty()) {
            return filteredItems;
        }

        // Calculate one minute back from last timestamp
        TimeOccurred lastItem = (TimeOccurred) unmodifiableItems.get(unmodifiableItems.size() - 1);
        // The window is anchored on the newest sample's time, not on the current clock. If the
        // newest entry is at 90,000 ms, fromTime is 30,000 ms, and that holds however old the
        // newest sample is.
        long fromTime = DateUtils.parseTimestampMillis(lastItem.getTimeOccurred()) - TimeUnit.MINUTES.toMillis(1);

        for (Object o : unmodifiableItems) {
            TimeOccurred item = (TimeOccurred) o;
            long itemTime = DateUtils.parseTimestampMillis(item.getTimeOccurred());
            // The bound is inclusive, so in the example above a sample at exactly 30,000 ms is
            // kept.
            if (itemTime >= fromTime) {
                filteredItems.add(item);
            }
        }

        return filteredItems;
    }

    private void recordBatteryUsage(String timestamp) {
        if (batteryUsages.size() >= BATTERY_USAGE_CAPACITY) {
            batteryUsages.remove(0);
        }

        BatteryUsage batteryUsage = new BatteryUsage(
                deviceInfo.getBatteryStatus(),
                deviceInfo.getBatteryLevel(),
                timestamp
        );

        batteryUsages.add(batteryUsage);
        SharedPrefsListStore.saveList(context, new ArrayList<>(batteryUsages), KEY_BATTERY_USAGES);
    }
}
