package com.syvinor.shake.internal;

/**
 * Supplies text on request to its callers.
 */
public interface TextSupplier {
    /**
     * Returns the text.
     * @return the text
     */
    String getText();
}
