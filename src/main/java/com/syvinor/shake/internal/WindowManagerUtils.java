/*
 * Lists the activity's windows: its own decor view first, then every other shown root view that
 * the process-wide window manager holds under the same application window token, such as its
 * dialogs. Private view and param lists are read by reflection. If that fails, the windows found
 * up to that point are returned.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the activity's shown window roots (its own first, then dialogs and popups over it) from
 * the process-wide WindowManagerGlobal.
 */
public abstract class WindowManagerUtils {

    public static List<WindowInfo> getWindows(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        List<WindowInfo> windows = new ArrayList<>();
        windows.add(new WindowInfo(decorView, activity.getWindow().getAttributes()));
        try {
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Object global = globalClass.getMethod("getInstance").invoke(null);
            // Both lists are copied before the loop, and views and params are paired by index.
            List<?> views = new ArrayList<>((List<?>) field(globalClass, "mViews").get(global));
            List<?> params = new ArrayList<>((List<?>) field(globalClass, "mParams").get(global));
            // Bounding by both sizes keeps a length mismatch from reading past either list.
            for (int i = 0; i < views.size() && i < params.size(); i++) {
                View view = (View) views.get(i);
                if (view != decorView && view.isShown()
                        && view.getApplicationWindowToken() == decorView.getApplicationWindowToken()) {
                    windows.add(new WindowInfo(view, (WindowManager.LayoutParams) params.get(i)));
                }
            }
        } catch (Exception e) {
            // A missing class or field ends the scan, but the caller still gets the decor view.
            Logger.debugWithThrowable("Failed to list windows.", e);
        }
        return windows;
    }

    private static Field field(Class<?> clazz, String name) throws NoSuchFieldException {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
