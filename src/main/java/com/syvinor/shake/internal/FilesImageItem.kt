/*
 * An image list item whose equality and hash depend only on its exact runtime class and its
 * attachment. Its id and viewType are ignored, so items with different ids but equal attachments
 * compare equal.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

class FilesImageItem(
    id: String,
    val attachment: Attachment,
    viewType: Int = 1
) : FileItem(id, viewType) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FilesImageItem
        if (attachment != other.attachment) return false

        return true
    }

    override fun hashCode(): Int {
        return attachment.hashCode()
    }
}
