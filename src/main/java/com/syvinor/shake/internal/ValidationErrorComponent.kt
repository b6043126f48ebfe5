package com.syvinor.shake.internal

internal class ValidationErrorComponent(
    var badgeCount: Int? = null,
    var selected: Boolean = false,
    id: Int = -1
) : Component(id, 5, "") {
}
