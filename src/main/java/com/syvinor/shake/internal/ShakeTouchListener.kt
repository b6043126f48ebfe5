package com.syvinor.shake.internal

/**
 * Registered by start with the user store; nothing reads it yet.
 */
internal class ShakeTouchListener(private val userRepository: UserRepository)
