/*
 * File list item for a video attachment; viewType defaults to 2, and equality and hash code depend
 * only on the runtime class and the attachment, not on id.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

internal class FilesVideoItem(id: String, val attachment: Attachment, viewType: Int = 2) :
    FileItem(id, viewType) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as FilesVideoItem

        if (attachment != other.attachment) return false

        return true
    }

    override fun hashCode(): Int {
        return attachment.hashCode()
    }
}
