/*
 * Wraps a list of possibly null items as a Component built with 9.
 */
package com.syvinor.shake.internal

internal class PanelComponent(
    val items: List<Any?>,
    id: Int = -1,
    tag: String = ""
) : Component(id, 9, tag)
