package com.syvinor.shake.internal;

import android.view.View;
import android.view.WindowManager;

/**
 * A window root view of an activity with its layout params and position on screen.
 */
public class WindowInfo {
    private final View view;
    private final WindowManager.LayoutParams layoutParams;

    public WindowInfo(View view, WindowManager.LayoutParams layoutParams) {
        this.view = view;
        this.layoutParams = layoutParams;
    }

    public View getView() {
        return view;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * Read from the view on each call, not stored, so it follows the window if it moves.
     */
    public int getX() {
        return ViewUtils.getScreenX(view);
    }

    public int getY() {
        return ViewUtils.getScreenY(view);
    }
}
