package com.syvinor.shake.internal

internal class ValidationErrorComponent(
    var badgeCount: Int? = null,
    var selected: Boolean = false,
    index: Int = -1
) : Component(index, 5, "") {
}
