package com.syvinor.shake.report

import java.io.File
import java.io.Serializable

/**
 * A file attached to a report; it is stored with the report until it is uploaded.
 */
class ShakeFile(val file: File) : Serializable {

    fun exists(): Boolean = file.exists()

    /**
     * File.length() returns 0 for a missing file, so check exists() when 0 could be ambiguous.
     */
    fun size(): Long = file.length()
}
