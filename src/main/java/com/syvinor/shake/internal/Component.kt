package com.syvinor.shake.internal

/**
 * Base for list entries; index, count and tag are fixed at construction.
 */
abstract class Component(val id: Int, val count: Int, val tag: String) {

    companion object
}
