/*
 * Masks private views in a screenshot bitmap by drawing a pattern image, scaled to each view's
 * size, at that view's screen position. Views come from two weak lists in the registry, the main
 * list first and the additional list after it, and views not visible to the user are skipped.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.syvinor.shake.R;

import java.util.List;

public class PrivateViewRenderer {

    private final Context context;
    private final PrivateViewRegistry viewProvider;

    public PrivateViewRenderer(Context context, PrivateViewRegistry viewProvider) {
        this.context = context;
        this.viewProvider = viewProvider;
    }

    public void drawPrivateViews(Bitmap bitmap) {
        drawViews(bitmap, viewProvider.getPrivateViews());
        drawViews(bitmap, viewProvider.getAdditionalPrivateViews());
    }

    private void drawViews(Bitmap bitmap, WeakViewList views) {
        List<View> viewsList = views.getAllViews();

        for (View view : viewsList) {
            // Hidden views get no pattern, so only visible content is covered.
            if (!ViewUtils.isVisibleToUser(view)) continue;

            drawPattern(bitmap, view);
        }
    }

    private void drawPattern(Bitmap bitmap, View view) {
        int viewY = ViewUtils.getScreenY(view);
        int viewX = ViewUtils.getScreenX(view);
        int width = view.getWidth();
        int height = view.getHeight();

        // The pattern is scaled to the view's own width and height; the bitmap must use screen
        // coordinates for it to land on the view.
        Bitmap pattern = ImageSaver.loadScaledBitmap(context, R.drawable.shake_sdk_private_view_pattern, width, height);

        // Draws straight into the given bitmap, which therefore has to be mutable.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(pattern, viewX, viewY, new Paint());

        // A fresh pattern is loaded for each view, so each one is recycled as soon as it is drawn.
        pattern.recycle();
    }
}
