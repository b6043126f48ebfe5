/*
 * Holds a user action's message, icon and press handler; passes 17 to Component.
 */
package com.syvinor.shake.internal

class UserActionComponent(
    val message: String,
    val iconResId: Int,
    val onPressed: () -> Unit,
    id: Int = -1,
    tag: String = ""
) : Component(id, 17, tag)
