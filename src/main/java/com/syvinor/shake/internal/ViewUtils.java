/*
 * Static helpers that inspect a view hierarchy: they collect descendants of a given type, pick a
 * readable label for a view, locate it on screen and judge whether the user can see it. Most
 * helpers build on getDescendantViews, a depth-first walk that places each child's subtree before
 * its later siblings. isCoveredByOtherView relies on that order and treats views later in the list
 * as drawn above the target.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvinor.shake.ShakeInfo;
import com.syvinor.shake.internal.domain.models.TouchEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewUtils {
    /**
     * A null or empty value downgrades the candidate type to NONE, so a label source counts only
     * when it produced text.
     */
    private static TouchEvent.PropertyType resolvePropertyType(String value, TouchEvent.PropertyType candidate) {
        return StringUtils.isNullOrEmpty(value) ? TouchEvent.PropertyType.NONE : candidate;
    }

    /**
     * Only descendants are searched, so a GLSurfaceView passed in directly is not returned.
     */
    public static List<GLSurfaceView> getGLSurfaceViews(View view) {
        List<GLSurfaceView> glSurfaceViews = new ArrayList<>();

        if (!(view instanceof ViewGroup)) {
            return glSurfaceViews;
        }

        for (View v : getDescendantViews(view)) {
            if (v instanceof GLSurfaceView) {
                glSurfaceViews.add((GLSurfaceView) v);
            }
        }

        return glSurfaceViews;
    }

    public static List<SurfaceView> getSurfaceViews(View view) {
        List<SurfaceView> surfaceViews = new ArrayList<>();

        if (!(view instanceof ViewGroup)) {
            return surfaceViews;
        }

        for (View v : getDescendantViews(view)) {
            // GLSurfaceViews extend SurfaceView, so they are excluded here
            if (v instanceof SurfaceView && !(v instanceof GLSurfaceView)) {
                surfaceViews.add((SurfaceView) v);
            }
        }

        return surfaceViews;
    }

    public static List<TextureView> getTextureViews(View view) {
        List<TextureView> textureViews = new ArrayList<>();

        if (!(view instanceof ViewGroup)) {
            return textureViews;
        }

        for (View v : getDescendantViews(view)) {
            if (v instanceof TextureView) {
                textureViews.add((TextureView) v);
            }
        }

        return textureViews;
    }

    /**
     * Tries each source in turn and stops at the first that gives non-empty text: the id's
     * resource entry name, the content description, the TextView text, then the hint for an
     * EditText. A button with no id or description and the text Save gives (TEXT, "Save"). When no
     * source gives text, the result is (NONE, "").
     */
    public static Pair<TouchEvent.PropertyType, String> getViewLabel(View view) {
        String label = null;
        TouchEvent.PropertyType propertyType = TouchEvent.PropertyType.NONE;

        ShakeInfo shakeInfo = ShakeState.getShakeInfo();

        // Id names are read only when ShakeInfo reports the Android platform. A view with no id,
        // or one whose id is not in the resources, makes the lookup throw, and the catch leaves
        // the label unset.
        if (shakeInfo != null && "Android".equals(shakeInfo.getPlatform())) {
            try {
                label = view.getResources().getResourceEntryName(view.getId());
                propertyType = resolvePropertyType(label, TouchEvent.PropertyType.ID);
            } catch (Exception ignored) {
            }
        }

        if (StringUtils.isNullOrEmpty(label)) {
            label = view.getContentDescription() != null ? view.getContentDescription().toString() : "";
            propertyType = resolvePropertyType(label, TouchEvent.PropertyType.CONTENT_DESCRIPTION);
        }

        if (StringUtils.isNullOrEmpty(label) && view instanceof TextView) {
            TextView textView = (TextView) view;
            label = textView.getText().toString();
            propertyType = resolvePropertyType(label, TouchEvent.PropertyType.TEXT);

            if (StringUtils.isNullOrEmpty(label) && view instanceof EditText) {
                label = textView.getHint() != null ? textView.getHint().toString() : "";
                propertyType = resolvePropertyType(label, TouchEvent.PropertyType.HINT);
            }
        }

        return new Pair<>(propertyType, label);
    }

    public static int getScreenX(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    public static int getScreenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * The visible rect is intersected with the full display size taken from system resources;
     * Rect.intersect returns false when the two do not overlap.
     */
    public static boolean isOnScreen(View view) {
        Rect viewRect = new Rect();
        view.getGlobalVisibleRect(viewRect);

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        Rect screenRect = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);

        return viewRect.intersect(screenRect);
    }

    /**
     * Walks every view under the root and skips any view that holds a view with the target's id,
     * such as the target's ancestors. Any other view covers the target when its visible rect fully
     * contains the target's, it comes later in depth-first order, its alpha is exactly 1, and it
     * has a background.
     */
    public static boolean isCoveredByOtherView(View view) {
        View rootView = view.getRootView();
        List<View> allViews = getDescendantViews(rootView);

        for (View otherView : allViews) {
            // if other view is parent
            if (hasViewWithId(otherView, view)) {
                continue;
            }

            // if other view is covering view
            if (
                containsView(otherView, view) &&
                allViews.indexOf(otherView) > allViews.indexOf(view) &&
                otherView.getAlpha() == 1 &&
                otherView.getBackground() != null
            ) {
                return true;
            }
        }

        return false;
    }

    public static boolean isVisibleToUser(View view) {
        return
            view != null &&
            view.isShown() &&
            ViewUtils.isOnScreen(view) &&
            !ViewUtils.isCoveredByOtherView(view);
    }

    public static float dpToPx(Context context, float value) {
        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        // densityDpi / 160 is the pixels-per-dp factor, so at 480 dpi a value of 16 dp becomes 16
        // × 3 = 48 px.
        float densityFactor = metrics.densityDpi / 160f;

        return value * densityFactor;
    }

    /**
     * Returns descendants only, never the view itself, and null or a non-group view gives an empty
     * list. Each child is followed at once by its own subtree.
     */
    public static List<View> getDescendantViews(View view) {
        if (view == null) {
            return new ArrayList<>();
        }

        if (!(view instanceof ViewGroup)) {
            return new ArrayList<>();
        }

        ViewGroup parent = (ViewGroup) view;
        List<View> views = new ArrayList<>();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            views.add(child);

            // Recursively add the child's descendants
            List<View> descendants = getDescendantViews(child);
            views.addAll(descendants);
        }

        return views;
    }

    public static boolean containsView(View parent, View child) {
        Rect parentBounds = new Rect();
        Rect childBounds = new Rect();

        parent.getGlobalVisibleRect(parentBounds);
        child.getGlobalVisibleRect(childBounds);

        // True when the child's visible rect lies inside or equals the parent's; an empty parent
        // rect contains nothing.
        return parentBounds.contains(childBounds);
    }

    public static boolean hasViewWithId(View container, View view) {
        // The match is by id, so any descendant that shares the view's id counts, not only the
        // view itself.
        return container.findViewById(view.getId()) != null;
    }

    public static Rect getRectInGroup(View view, ViewGroup groupView) {
        Rect rect = new Rect();

        view.getDrawingRect(rect);
        // Moves the drawing rect from the view's own coordinates into the group's; the group must
        // be an ancestor of the view, or this throws IllegalArgumentException.
        groupView.offsetDescendantRectToMyCoords(view, rect);

        return rect;
    }
}
