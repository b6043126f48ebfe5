/*
 * Paints surface, GL surface and texture views onto a canvas at their window positions. Surface
 * pixels come through PixelCopier and texture pixels come from getBitmap. Hidden views are
 * skipped.
 */
package com.syvinor.shake.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.util.List;

/**
 * Draws the content of surface and texture views, which a view draw leaves empty, at their place
 * in the window.
 */
public abstract class SurfaceViewCapture {

    public static void drawGlSurfaceViews(List<GLSurfaceView> views, Canvas canvas) {
        for (GLSurfaceView view : views) {
            drawSurfaceView(view, canvas);
        }
    }

    public static void drawSurfaceViews(List<SurfaceView> views, Canvas canvas) {
        for (SurfaceView view : views) {
            drawSurfaceView(view, canvas);
        }
    }

    public static void drawTextureViews(List<TextureView> views, Canvas canvas) {
        for (TextureView view : views) {
            if (view.isShown()) {
                draw(view.getBitmap(), view, canvas);
            }
        }
    }

    private static void drawSurfaceView(SurfaceView view, Canvas canvas) {
        // Bitmap.createBitmap throws on a zero width or height, so such views are skipped first.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return;
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            new PixelCopier().copy(view, bitmap);
            draw(bitmap, view, canvas);
        } catch (Exception e) {
            Logger.debugWithThrowable("Failed to capture surface view.", e);
        }
    }

    private static void draw(Bitmap bitmap, View view, Canvas canvas) {
        // TextureView.getBitmap returns null when its surface is not yet available.
        if (bitmap == null) return;
        int[] location = new int[2];
        // Window coordinates line up only if the canvas covers the window from its top-left
        // corner.
        view.getLocationInWindow(location);
        canvas.drawBitmap(bitmap, location[0], location[1], null);
        // Frees the pixels as soon as they are drawn.
        bitmap.recycle();
    }
}
