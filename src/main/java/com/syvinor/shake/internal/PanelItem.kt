/*
 * Immutable panel entry whose icon, title and subtitle can each be given directly or as a resource
 * id, with an optional press action.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable

internal data class PanelItem(
    val icon: Drawable? = null,
    val iconRes: Int? = null,
    val title: String? = null,
    val titleRes: Int? = null,
    val subtitle: String? = null,
    val subtitleRes: Int? = null,
    val prefix: String = "",
    val onPressed: (() -> (Unit))? = null
)
