/*
 * Base RecyclerView holder: subclasses fill views in bind(), and each holder fetches a theme
 * loader from the service locator.
 */
package com.syvinor.shake.internal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind()

    val themeLoader: ShakeThemeLoader? = ServiceLocator.getShakeThemeLoader()
}
