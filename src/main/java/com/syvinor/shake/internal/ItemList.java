/*
 * Wraps one raw ArrayList that callers read and change directly through getItems.
 */
package com.syvinor.shake.internal;

import java.util.ArrayList;

public final class ItemList {

    private final ArrayList items = new ArrayList();

    public final ArrayList getItems() {
        return items;
    }
}
