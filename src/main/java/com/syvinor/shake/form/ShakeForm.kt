package com.syvinor.shake.form

/**
 * The components of the new ticket form, in display order.
 */
class ShakeForm(var components: MutableList<ShakeFormComponent>)
