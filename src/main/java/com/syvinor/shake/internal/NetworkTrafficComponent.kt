/*
 * Holds the title, status text, color resource, text size and tap callback for one network traffic
 * entry, passing 18 to Component.
 */
package com.syvinor.shake.internal

internal class NetworkTrafficComponent(
    val title: String,
    val statusCode: String,
    val colorResId: Int,
    val statusTextSize: Float,
    val onPressed: () -> Unit,
    id: Int = -1,
    tag: String = ""
) : Component(id, 18, tag)
