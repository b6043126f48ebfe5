package com.syvinor.shake.internal.utils

/**
 * The AndroidX file provider, under the name the SDK's provider extends.
 */
open class FileProvider : androidx.core.content.FileProvider()
