/*
 * Builds a bitmap of what an activity shows by drawing its windows into one ARGB_8888 bitmap the
 * size of the decor view. The first window is drawn first, either as a pixel copy of the activity
 * window or by drawing its view. Every other window is then painted on top at its own offset, with
 * a dim layer when the window asks for one. Surface, GL surface and texture views are drawn in
 * after each window, as ordinary view drawing does not include their content.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

public abstract class ScreenshotCapturer {

    /**
     * An IllegalArgumentException from createBitmap, for example a zero width or height, leaves
     * the result null, so captureScreenshot throws. One raised after that point returns the partly
     * drawn bitmap.
     */
    private static Bitmap captureWindows(Activity activity) {
        Bitmap captured = null;
        try {
            View decorView = activity.getWindow().getDecorView();
            int width = decorView.getWidth();
            int height = decorView.getHeight();
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            captured = Bitmap.createBitmap(width, height, config);
            List<WindowInfo> windows = WindowManagerUtils.getWindows(activity);
            WindowInfo root = windows.remove(0);
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt > 26) {
                drawDecorView(activity, captured);
            } else {
                drawWindow(root, captured);
            }
            for (WindowInfo windowInfo : windows) {
                drawWindow(windowInfo, captured);
            }
        } catch (IllegalArgumentException e) {
            Logger.debugWithThrowable("Failed to take screenshot.", e);
        }
        return captured;
    }

    /**
     * The activity is checked through ActivityHolder before any drawing, so a null, finishing or
     * destroyed activity fails fast with a RuntimeException.
     */
    public static Bitmap captureScreenshot(Activity activity) {
        ActivityHolder activityHolder = new ActivityHolder();
        activityHolder.setActivity(activity);
        Activity currentActivity = activityHolder.getActivity();
        if (currentActivity == null) {
            throw new RuntimeException("Activity not running");
        }
        Bitmap screenshot = captureWindows(activity);
        if (screenshot == null) {
            throw new RuntimeException("Failed to capture screenshot");
        }
        return screenshot;
    }

    /**
     * The window's rendered pixels are copied into the bitmap and the surface layers are drawn
     * over that copy. A failure is logged and keeps whatever was drawn so far. Below API 26
     * nothing is drawn.
     */
    private static void drawDecorView(Activity activity, Bitmap bitmap) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 26) {
            try {
                PixelCopier copier = new PixelCopier();
                Window window = activity.getWindow();
                copier.copy(window, bitmap);
                View view = window.getDecorView();
                Canvas canvas = new Canvas(bitmap);
                drawViewLayers(view, canvas);
            } catch (Exception e) {
                Logger.debugWithThrowable("Failed to capture root view.", e);
            }
        }
    }

    private static void drawWindow(WindowInfo window, Bitmap bitmap) {
        try {
            if (window.getLayoutParams() != null) {
                WindowManager.LayoutParams layoutParams = window.getLayoutParams();
                int flag = layoutParams.flags;
                // FLAG_DIM_BEHIND darkens what is already drawn using dimAmount as alpha, so 0.6
                // gives 153.
                if ((flag & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
                    float alpha = window.getLayoutParams().dimAmount * 255.0F;
                    new Canvas(bitmap).drawARGB((int) alpha, 0, 0, 0);
                }
            }
            // The canvas is shifted by the window's position, so a window at x 100, y 200 is drawn
            // from that point of the full-screen bitmap.
            View rootView = window.getView().getRootView();
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(window.getX(), window.getY());
            View view = window.getView();
            view.draw(canvas);
            drawViewLayers(rootView, canvas);
        } catch (Exception e) {
            Logger.debugWithThrowable("Failed to capture root view.", e);
        }
    }

    /**
     * Call order sets stacking: GL surfaces are drawn first, then other surface views, then
     * texture views on top.
     */
    private static void drawViewLayers(View view, Canvas canvas) {
        SurfaceViewCapture.drawGlSurfaceViews(ViewUtils.getGLSurfaceViews(view), canvas);
        SurfaceViewCapture.drawSurfaceViews(ViewUtils.getSurfaceViews(view), canvas);
        SurfaceViewCapture.drawTextureViews(ViewUtils.getTextureViews(view), canvas);
    }
}
