package com.syvinor.shake.internal

/**
 * Both arguments are optional: id defaults to empty and viewType to -1.
 */
open class FileItem(
    val id: String = "",
    val viewType: Int = -1,
)
