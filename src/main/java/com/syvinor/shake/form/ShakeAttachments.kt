package com.syvinor.shake.form

/**
 * Lets the user add files to the ticket.
 */
class ShakeAttachments : ShakeFormComponent()
