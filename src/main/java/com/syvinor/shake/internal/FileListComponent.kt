package com.syvinor.shake.internal

/**
 * Represents a list of items in a UI, along with actions mapped to
 * their individual items.
 *
 * This class is used to encapsulate the data and interaction callbacks necessary
 * for managing a list of items, including retry logic and primary action handling.
 *
 * @property items The list of items to be displayed in the UI.
 * @property onRetry A callback function triggered when retrying logic is initiated.
 * @property onPrimaryAction A callback function triggered when a primary action is performed on an item in the list.
 * @property onSecondaryAction A callback function triggered when a secondary action is performed on an item in the list.
 * @property onItemSelected A callback function triggered when an item is clicked.
 * @property onItemRemoved A callback function triggered when an item is dismissed.
 */
internal class FileListComponent(
    var items: List<Any>,
    val onRetry: (() -> Unit)?,
    val onPrimaryAction: ((Any?) -> Unit)?,
    val onSecondaryAction: ((Any?) -> Unit)?,
    val onItemSelected: ((Any?) -> Unit)?,
    val onItemRemoved: ((Any?) -> Unit)?,
    id: Int,
    tag: String,
) : Component(id, 4, tag)
