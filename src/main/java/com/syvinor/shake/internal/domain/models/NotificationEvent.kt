/*
 * A notification's id, title and description, all of them mutable.
 */
package com.syvinor.shake.internal.domain.models

class NotificationEvent(var id: Int, var title: String?, var description: String?)
