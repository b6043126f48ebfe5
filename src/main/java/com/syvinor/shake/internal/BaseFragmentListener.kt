/*
 * Each call asks the host to act for a screen: navigating, closing, capturing, adding attachments,
 * or opening a chat by ticket id.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

/**
 * Callbacks the Shake screens send to their host activity.
 */
interface BaseFragmentListener {
    fun onClose()

    fun onBack()

    fun openDetailScreen(title: Int, details: ArrayList<Any?>)

    fun onRecordScreen()

    fun onGrabScreenshot()

    fun onAttachment(attachment: Attachment)

    fun onNavigateInspect()

    fun onFinish()

    fun openChatScreen(ticketId: String)

    fun closeScreen()
}
