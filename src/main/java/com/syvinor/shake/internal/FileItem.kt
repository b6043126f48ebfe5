package com.syvinor.shake.internal

/**
 * Both arguments are optional: id defaults to empty and count to -1.
 */
open class FileItem(
    val id: String = "",
    val count: Int = -1,
)
