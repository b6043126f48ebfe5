package com.syvinor.shake

/**
 * Platform and version of the SDK that sends the reports; hybrid SDKs set their own.
 */
class ShakeInfo {
    /**
     * Each stays null until set; nothing here supplies a default.
     */
    var platform: String? = null
    var versionName: String? = null
    var versionCode: String? = null
}
