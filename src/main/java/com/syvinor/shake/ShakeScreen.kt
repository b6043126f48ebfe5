/*
 * Three screens, NEW, HOME and CHAT; NEW is the configuration default.
 */
package com.syvinor.shake

enum class ShakeScreen {
    NEW, HOME, CHAT
}
