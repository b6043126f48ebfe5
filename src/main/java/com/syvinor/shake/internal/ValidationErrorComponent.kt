/*
 * Mutable validation error state holding an optional message resource id and a visibility flag.
 */
package com.syvinor.shake.internal

internal class ValidationErrorComponent(
    var messageResId: Int? = null,
    var isVisible: Boolean = false,
    id: Int = -1
) : Component(id, 5, "") {
}
