/*
 * A permission name with its grant state. granted starts false, so getState returns denied until
 * setGranted(true) is called.
 */
package com.syvinor.shake.internal.domain.models;

import java.io.Serializable;

public class Permission implements Serializable {
    private final String name;
    private boolean granted;

    public Permission(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    public String getState() {
        return granted ? "granted" : "denied";
    }
}
