/*
 * Declares one operation that turns a source bitmap into a blurred bitmap.
 */
package com.syvinor.shake.internal;

import android.graphics.Bitmap;

public interface ImageBlurer {
    Bitmap blur(Bitmap source);
}
