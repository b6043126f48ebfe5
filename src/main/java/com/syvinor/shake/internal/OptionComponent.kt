package com.syvinor.shake.internal

/**
 * The 6 passed to FileItem is fixed for every option row.
 */
class OptionComponent(
    val itemType: Int,
    val onPressed: () -> Unit,
    id: Int,
    tag: String
) : Component(id, 6, tag)
