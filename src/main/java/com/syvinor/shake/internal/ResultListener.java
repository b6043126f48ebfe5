/*
 * Callback carrying a completion signal and a string result.
 */
package com.syvinor.shake.internal;

public interface ResultListener {
    void onComplete();

    void onResult(String result);
}
