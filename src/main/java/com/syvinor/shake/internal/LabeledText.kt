package com.syvinor.shake.internal

import java.io.Serializable

/**
 * Serializable so it can be passed inside a Bundle or Intent.
 */
class LabeledText(val code: Int, val text: String) : Serializable {
}
