package com.syvinor.shake.internal

internal class OptionItem(
    val title: String,
    val onPressed: () -> Unit,
    id: Int = -1,
    tag: String = ""
) : ListItem2(id, 23, tag)
