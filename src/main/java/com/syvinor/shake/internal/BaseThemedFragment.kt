/*
 * Base for Shake screens. Once the view exists it takes the host activity as a
 * BaseFragmentListener and paints the root view with the theme's background color. notifyClose and
 * notifyBack let subclasses pass navigation to that listener, and themedContext wraps the current
 * context in the SDK app theme.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.syvinor.shake.R
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader

/**
 * Base fragment for themed Shake UI screens.
 *
 * Applies background color from theme and forwards notifications to the listener (the host
 * activity when it implements [BaseFragmentListener]).
 */
abstract class BaseThemedFragment(@LayoutRes layoutRes: Int,
                                           val themeLoader: ShakeThemeLoader? = ServiceLocator.getShakeThemeLoader()) :
    Fragment(layoutRes) {

    var listener: BaseFragmentListener? = null
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This is null when the activity does not implement the interface, and then every
        // notification is dropped.
        listener = activity as? BaseFragmentListener
        super.onViewCreated(view, savedInstanceState)
        applyBackgroundColor()
    }

    private fun applyBackgroundColor() {
        // Only the view with id shake_sdk_fragment_root is painted. Without a theme loader the
        // color is 0, which is fully transparent.
        view?.findViewById<View>(R.id.shake_sdk_fragment_root)
            ?.setBackgroundColor(themeLoader?.backgroundColor ?: 0)
    }

    fun notifyClose() {
        listener?.onClose()
    }

    fun notifyBack() {
        listener?.onBack()
    }

    fun themedContext(): Context? = context?.let { ContextThemeWrapper(it, R.style.shake_sdk_AppTheme) }
}
