package com.syvinor.shake.internal

/**
 * Base for list entries; id, viewType and tag are fixed at construction.
 */
abstract class Component(val id: Int, val viewType: Int, val tag: String) {

    /**
     * Left empty so other files can attach companion extensions to Component.
     */
    companion object
}
