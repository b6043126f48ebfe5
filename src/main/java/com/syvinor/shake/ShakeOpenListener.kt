/*
 * Single-method callback with no arguments, usable as a Kotlin lambda.
 */
package com.syvinor.shake

fun interface ShakeOpenListener {
    fun onShakeOpen()
}
