package com.syvinor.shake.internal

/**
 * Default index, e.g. title "a" and time "b": "ab".hashCode() + 1 = 3106. Equal pairs share an
 * index.
 */
internal class PendingItemComponent(
    val title: String,
    val time: String,
    val screenshotPath: String?,
    index: Int = (title + time).hashCode() + 1,
    tag: String = ""
) : Component(index, 10, tag)
