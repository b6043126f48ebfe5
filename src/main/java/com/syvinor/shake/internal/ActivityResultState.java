/*
 * Mutable holder for one activity result: a result code with its Intent data, plus visible and
 * enabled flags. Each setter just overwrites its field, and nothing validates the values or ties
 * the fields to each other.
 */
package com.syvinor.shake.internal;

import android.content.Intent;

public class ActivityResultState {
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public Intent getData() {
        return this.data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setData(Intent data) {
        this.data = data;
    }

    private boolean enabled;
    private boolean visible;
    private int resultCode;
    private Intent data;
}
