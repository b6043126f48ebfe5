/*
 * History entry of type TOUCH, with a class name, a touch type and a property whose kind defaults
 * to NONE.
 */
package com.syvinor.shake.internal.domain.models

class TouchEvent : ActivityHistoryEvent(EventType.TOUCH) {
    var className: String? = null
    var property: String? = null
    var propertyType: PropertyType = PropertyType.NONE
    var touchType: String? = null

    enum class PropertyType {
        NONE, ID, CONTENT_DESCRIPTION, TEXT, HINT
    }
}
