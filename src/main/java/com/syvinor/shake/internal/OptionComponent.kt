package com.syvinor.shake.internal

/**
 * The 6 passed to FileItem is fixed for every option row.
 */
class OptionComponent(
    val itemType: Int,
    val onPressed: () -> Unit,
    viewType: Int,
    tag: String
) : Component(viewType, 6, tag)
