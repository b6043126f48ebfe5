package com.syvinor.shake.form

/**
 * One element of the new ticket form.
 */
abstract class ShakeFormComponent
