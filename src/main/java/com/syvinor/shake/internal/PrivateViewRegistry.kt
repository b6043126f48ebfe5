package com.syvinor.shake.internal

/**
 * Views hidden from screenshots and recordings.
 */
internal interface PrivateViewRegistry {
    val privateViews: WeakViewList

    val additionalPrivateViews: WeakViewList
}
