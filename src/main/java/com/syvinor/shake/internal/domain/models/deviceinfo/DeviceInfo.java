/*
 * Gathers device facts: model, OS, locale, screen, memory, disk, battery, network, ssid and
 * requested permissions. Each getter asks Android again, so two calls can differ. Memory and disk
 * figures are whole megabytes, rounded down by integer division, and battery and network methods
 * map system codes to short words.
 */
package com.syvinor.shake.internal.domain.models.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.syvinor.shake.internal.PermissionUtils;
import com.syvinor.shake.internal.domain.models.Permission;

import java.util.List;
import java.util.Locale;

/**
 * Reads the device's current values on each call. Sizes are in MB.
 */
public class DeviceInfo {
    /**
     * 1024 * 1024 is computed as int, 1,048,576, and then widened; dividing 1,572,864 bytes by it
     * gives 1.
     */
    private static final long MB = 1024 * 1024;

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Locale.toString joins the language and the country with an underscore, as in en_US.
     */
    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Any value other than landscape, including undefined, is reported as portrait.
     */
    public String getOrientation() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
    }

    /**
     * Fills a fresh MemoryInfo from the system service on each call, so both memory getters report
     * that moment.
     */
    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public long getAvailableMemory() {
        return memoryInfo().availMem / MB;
    }

    public long getUsedMemory() {
        ActivityManager.MemoryInfo info = memoryInfo();
        // Used is total minus available: 4,294,967,296 total and 1,073,741,824 available bytes
        // give 3072.
        return (info.totalMem - info.availMem) / MB;
    }

    public long getAppUsedMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Heap in use by this process is the reserved heap minus its free part: 64 MB reserved and
        // 24 MB free give 40.
        return (runtime.totalMemory() - runtime.freeMemory()) / MB;
    }

    public long getAvailableDiskSpace() {
        // Measures the partition that holds the data directory.
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes() / MB;
    }

    public long getUsedDiskSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return (stat.getTotalBytes() - stat.getAvailableBytes()) / MB;
    }

    private Intent batteryIntent() {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED returns the last
        // broadcast without subscribing; the result can be null.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public String getBatteryStatus() {
        Intent battery = batteryIntent();
        // A missing intent or status extra becomes -1, which falls through to unknown.
        int status = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : -1;
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "charging";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return "discharging";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "full";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "not charging";
            default:
                return "unknown";
        }
    }

    public int getBatteryLevel() {
        Intent battery = batteryIntent();
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Integer division turns the level into a percent: level 45 of scale 50 gives 90. A
        // missing level or a scale of zero or less gives -1, so the division never uses zero.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // No active network, or one that is not connected, is reported as none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Mobile links report their subtype name, such as LTE, when it is non-empty; other
        // networks give the type name, such as WIFI.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getSubtypeName() != null
                && !info.getSubtypeName().isEmpty()) {
            return info.getSubtypeName();
        }
        return info.getTypeName();
    }

    public String getSSID() {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
            // getSSID wraps a name that decodes as UTF-8 in double quotes, and these are removed;
            // with no info the result is an empty string.
            return info != null && info.getSSID() != null ? info.getSSID().replace("\"", "") : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    public List<Permission> getPermissions() {
        return PermissionUtils.getRequestedPermissions(context);
    }
}
