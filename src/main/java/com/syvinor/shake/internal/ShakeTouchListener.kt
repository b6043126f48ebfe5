package com.syvinor.shake.internal

internal class ShakeTouchListener(private val userRepository: RemoteDataSource)
