/*
 * Static helpers that guess whether text or a byte buffer is human-readable, and that measure an
 * object as the byte length of its Gson JSON form.
 */
package com.syvinor.shake.internal;

import com.google.gson.Gson;

import java.io.EOFException;

public abstract class ContentUtils {

    public static boolean isPlainText(String text) {
        // Uses the platform default charset to turn the text into bytes.
        byte[] payloadBytes = text.getBytes();
        okio.Buffer buffer = new okio.Buffer();
        buffer.write(payloadBytes);
        return isPrintableBuffer(buffer);
    }

    public static boolean isPrintableBuffer(okio.Buffer buffer) {
        try {
            okio.Buffer prefix = new okio.Buffer();
            // Copies at most 64 bytes without consuming the source buffer, so a 10-byte buffer
            // copies all 10.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            // At most 16 code points are checked; any control character that is not whitespace
            // marks the input as not printable.
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    public static long sizeAsJson(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj).getBytes().length;
    }
}
