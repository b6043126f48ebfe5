/*
 * Value pairing an amount with a time-frame string; it is equal by both fields and printed as the
 * amount followed by the frame.
 */
package com.syvinor.shake.internal

internal class TimeWindow(
    private val amount: Int = 0,
    private val timeFrame: String = ""
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeWindow) return false

        if (amount != other.amount) return false
        if (timeFrame != other.timeFrame) return false

        return true
    }

    override fun hashCode(): Int {
        var result = amount
        result = 31 * result + timeFrame.hashCode()
        return result
    }

    override fun toString(): String {
        // A non-positive amount prints only the frame: amount 0 with "d" gives "d", while 3 with
        // "d" gives "3d".
        if (amount <= 0){
            return timeFrame
        }

        return "${amount}${timeFrame}"
    }
}
