package com.syvinor.shake.internal

/**
 * Default id, e.g. title "a" and time "b": "ab".hashCode() + 1 = 3106. Equal pairs share an
 * id.
 */
internal class PendingItemComponent(
    val title: String,
    val time: String,
    val screenshotPath: String?,
    id: Int = (title + time).hashCode() + 1,
    tag: String = ""
) : Component(id, 10, tag)
