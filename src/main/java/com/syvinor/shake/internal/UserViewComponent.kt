/*
 * A titled component with a press callback; it always passes 23 as Component's second argument.
 */
package com.syvinor.shake.internal

internal class UserViewComponent(
    val title: String,
    val onPressed: () -> Unit,
    id: Int = -1,
    tag: String = ""
) : Component(id, 23, tag)
