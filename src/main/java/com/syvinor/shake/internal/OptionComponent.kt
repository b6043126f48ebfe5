package com.syvinor.shake.internal

/**
 * The 6 passed to Component is fixed for every option row.
 */
class OptionComponent(
    val titleResId: Int,
    val onPressed: () -> Unit,
    id: Int,
    tag: String
) : Component(id, 6, tag)
