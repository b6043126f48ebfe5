/*
 * Hides the soft keyboard for the view that currently has focus in the given activity, then clears
 * that focus; with no focused view it does nothing.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.view.inputmethod.InputMethodManager

internal object KeyboardUtils {
    fun hideKeyboard(activity: Activity) {
        val imm: InputMethodManager =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.currentFocus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            view.clearFocus()
        }
    }
}
