/*
 * A report attachment file; drawings and blurs are untyped lists that start as null.
 */
package com.syvinor.shake.internal.domain.models

import java.io.Serializable

class Attachment(
    val id: String,
    val originalFile: String?,
    val editingFile: String,
    val mimeType: String,
    val fileName: String,
    val fileExt: String
) : Serializable {
    var drawings: ArrayList<Any>? = null
    var blurs: ArrayList<Any>? = null
}
