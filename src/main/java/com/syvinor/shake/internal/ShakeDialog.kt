/*
 * Provides the base for bottom sheet dialogs. A subclass supplies the content view, and
 * createDialog places it inside a themed card layout in a BottomSheetDialog that opens fully
 * expanded. createDialog must run before show, dismiss or isShowing have any effect; until then
 * they do nothing or report false. The dialog is built once and reused. The constructor's dismiss
 * callback runs on every dismissal except those started by dismissAndClear.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R

/**
 * cancelable goes straight to setCancelable; with false, back presses and outside taps no longer
 * dismiss the sheet.
 */
internal abstract class ShakeDialog(onDismiss: (() -> Unit)? = null, private val cancelable: Boolean = true) {
    private var dialog: BottomSheetDialog? = null
    private var onDismiss: (() -> Unit)? = null

    init {
        this.onDismiss = onDismiss
    }

    fun createDialog(context: Context?): ShakeDialog {
        // A repeat call, or one with a null context, returns this without building anything, so
        // the dialog keeps the first context it was built with.
        if (dialog == null && context != null) {
            val themedContext: Context = ContextThemeWrapper(
                context, R.style.shake_sdk_AppTheme
            )
            val dialogInflater = LayoutInflater.from(themedContext)
            val content = createContentView(dialogInflater)
            val rootView = dialogInflater
                .inflate(R.layout.shake_sdk_bottom_sheet_dialog, null) as MaterialCardView
            rootView.addView(content)
            val bottomSheetDialog = BottomSheetDialog(themedContext, R.style.shake_sdk_BottomSheetDialog)
            bottomSheetDialog.setContentView(rootView)
            bottomSheetDialog.setCancelable(cancelable)
            // The listener reads the onDismiss field at the moment of dismissal, which is what
            // lets dismissAndClear silence it.
            bottomSheetDialog.setOnDismissListener { _ -> onDismiss?.invoke() }
            bottomSheetDialog.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            // Skipping the collapsed state means dragging the sheet down hides it instead of
            // leaving it half open.
            bottomSheetDialog.behavior.setSkipCollapsed(true)
            dialog = bottomSheetDialog
        }
        return this
    }

    abstract fun createContentView(inflater: LayoutInflater): View

    fun show() {
        dialog?.show()
    }

    /**
     * Clearing onDismiss before dismissing means the callback runs neither for this dismissal nor
     * for any later one.
     */
    fun dismissAndClear() {
        if (dialog != null) {
            onDismiss = null
            dialog!!.dismiss()
        }
    }

    val isShowing: Boolean
        get() = if (dialog != null) dialog!!.isShowing() else false

    fun dismiss() {
        dialog?.dismiss()
    }
}
