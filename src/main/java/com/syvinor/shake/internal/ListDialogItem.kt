/*
 * Row data for a list dialog: an id, its label and an optional icon.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable

internal data class ListDialogItem(val id: Int, val text: String, val icon: Drawable?)
