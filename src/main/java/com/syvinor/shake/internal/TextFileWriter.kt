package com.syvinor.shake.internal

import java.io.File

/**
 * Writes text to a file, replacing what it held.
 */
class TextFileWriter {

    /**
     * Replaces any existing content of the file rather than appending to it.
     */
    fun write(text: String, file: File) {
        file.writeText(text)
    }
}
