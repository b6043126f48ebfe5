/*
 * A ticket in app form, in which every field is a nullable string.
 */
package com.syvinor.shake.internal.domain.models

class Ticket {
    var id: String? = null
    var screenshot: String? = null
    var timeFrame: String? = null
    var timestamp: String? = null
    var title: String? = null
    var type: String? = null
}
