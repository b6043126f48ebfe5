package com.syvinor.shake.form

/**
 * Opens the activity history that goes with the ticket.
 */
class ShakeInspectButton : ShakeFormComponent()
