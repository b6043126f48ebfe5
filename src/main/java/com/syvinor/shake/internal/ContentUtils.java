package com.syvinor.shake.internal;

import com.google.gson.Gson;

import java.io.EOFException;

public abstract class ContentUtils {

    public static boolean isPlainText(String text) {
        byte[] payloadBytes = text.getBytes();
        Z9.c_2 buffer = new Z9.c_2();
        buffer.V0(payloadBytes);
        return isPrintableBuffer(buffer);
    }

    /**
     * Checks up to the first 16 code points of at most 64 bytes; false on a control character
     * other than whitespace, or on a truncated code point.
     */
    public static boolean isPrintableBuffer(Z9.c_2 buffer) {
        try {
            Z9.c_2 prefix = new Z9.c_2();
            // Caps the copy at 64 bytes; smaller buffers are copied whole.
            long byteCount = buffer.C1() < 64 ? buffer.C1() : 64;
            buffer.l(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.X()) {
                    break;
                }
                int codePoint = prefix.A1();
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
