package com.syvinor.shake.internal

/**
 * Views hidden from screenshots and recordings.
 */
interface PrivateViewRegistry {
    val privateViews: WeakViewList

    /**
     * Hidden like privateViews; PrivacyManager supplies its decor views here.
     */
    val additionalPrivateViews: WeakViewList
}
