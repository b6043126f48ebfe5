/*
 * Supplies the current timestamp from DateUtils each time getText is called.
 */
package com.syvinor.shake.internal;

public class TimestampSupplier implements TextSupplier
{
    @Override
    public String getText() {
        String timestamp = DateUtils.getCurrentTimestamp();
        return timestamp;
    }
}
