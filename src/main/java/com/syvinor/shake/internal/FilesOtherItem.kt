/*
 * List item wrapping an attachment. Equality and hash use only the exact class and the attachment,
 * so items with different ids but equal attachments compare equal.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

internal class FilesOtherItem(id: String, val attachment: Attachment, viewType: Int = 3) : FileItem(id, viewType) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FilesOtherItem

        if (attachment != other.attachment) return false

        return true
    }

    override fun hashCode(): Int = attachment.hashCode()
}
