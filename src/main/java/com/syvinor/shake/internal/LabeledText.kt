/*
 * Serializable pair of a label string resource id and text.
 */
package com.syvinor.shake.internal

import java.io.Serializable

class LabeledText(val labelResId: Int, val text: String) : Serializable {
}
