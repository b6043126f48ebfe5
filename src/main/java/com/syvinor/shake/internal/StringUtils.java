package com.syvinor.shake.internal;

import java.util.Arrays;

public abstract class StringUtils {

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNumeric(String str) {
        return !isNullOrEmpty(str) && str.chars().allMatch(Character::isDigit);
    }

    /**
     * Cuts at the byte limit, so a multibyte character split at the boundary decodes as a
     * replacement character. getBytes and new String use the platform charset, and a null str
     * throws. For example, "héllo" in UTF-8 is 6 bytes; a limit of 2 keeps the 'h' and half of
     * 'é'.
     */
    public static String truncateToBytes(String str, int maxBytes) {
        byte[] bytes = str.getBytes();
        if (bytes.length <= maxBytes) return str;
        return new String(Arrays.copyOfRange(bytes, 0, maxBytes));
    }
}
