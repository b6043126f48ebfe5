/*
 * Shows attachment items in a RecyclerView and picks each row's holder by the item's viewType.
 * Types 1, 2 and 3 get the image, video and other-file holders, and any other value gets the add
 * button. The holders call select and remove with an Int, and the add button calls the primary
 * action with null. Rows are matched by id and compared for changes by equality.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

/**
 * The horizontal attachment row: the add button (type 0), images (1), videos (2) and other files (3).
 */
internal class FileListAdapter : ListAdapter<FileItem, RecyclerView.ViewHolder>(DIFF) {
    /**
     * The listeners used below are read only when a row invokes them, so a listener set after
     * holders exist still takes effect.
     */
    private var onRetry: (() -> Unit)? = null
    private var onPrimaryAction: ((Any?) -> Unit)? = null
    private var onItemSelected: ((Any?) -> Unit)? = null
    private var onSecondaryAction: ((Any?) -> Unit)? = null
    private var onItemRemoved: ((Any?) -> Unit)? = null

    fun setOnRetry(listener: (() -> Unit)?) { onRetry = listener }
    fun setOnPrimaryAction(listener: ((Any?) -> Unit)?) { onPrimaryAction = listener }
    fun setOnItemSelected(listener: ((Any?) -> Unit)?) { onItemSelected = listener }
    fun setOnSecondaryAction(listener: ((Any?) -> Unit)?) { onSecondaryAction = listener }
    fun setOnItemRemoved(listener: ((Any?) -> Unit)?) { onItemRemoved = listener }

    /**
     * The type comes from the item itself, so the casts in onBindViewHolder hold only while each
     * item class carries the viewType of its holder; a mismatch throws ClassCastException.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val select: (Int) -> Unit = { onItemSelected?.invoke(it) }
        val remove: (Int) -> Unit = { onItemRemoved?.invoke(it) }
        return when (viewType) {
            1 -> AttachmentImageViewHolder(inflater.inflate(R.layout.shake_sdk_item_attachment_image, parent, false), select, remove)
            2 -> AttachmentVideoViewHolder(inflater.inflate(R.layout.shake_sdk_item_attachment_video, parent, false), select, remove)
            3 -> AttachmentOtherViewHolder(inflater.inflate(R.layout.shake_sdk_item_attachment_other, parent, false),
                { onItemSelected?.invoke(it) }, { onItemRemoved?.invoke(it) })
            else -> AttachmentButtonViewHolder(inflater.inflate(R.layout.shake_sdk_item_attachment_button, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The button row gets a fresh click handler on every bind, and that handler passes null to
        // the primary action.
        when (val item = getItem(position)) {
            is FilesImageItem -> (holder as AttachmentImageViewHolder).bind(item.attachment)
            is FilesVideoItem -> (holder as AttachmentVideoViewHolder).bindAttachment(item.attachment)
            is FilesOtherItem -> (holder as AttachmentOtherViewHolder).bind(item.attachment)
            else -> (holder as AttachmentButtonViewHolder).setOnAddFileClick { onPrimaryAction?.invoke(null) }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<FileItem>() {
            // Identity is the id alone, so two items with equal ids count as the same row and are
            // then compared with equals.
            override fun areItemsTheSame(oldItem: FileItem, newItem: FileItem) = oldItem.id == newItem.id
            @android.annotation.SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: FileItem, newItem: FileItem) = oldItem == newItem
        }
    }
}
