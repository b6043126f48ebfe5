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
     * Cuts at the byte limit, stepping back over UTF-8 continuation bytes so a multibyte character
     * is never split. getBytes and new String use the platform charset (UTF-8 on Android), and a
     * null str throws. For example, "héllo" in UTF-8 is 6 bytes; a limit of 2 keeps only the 'h'.
     */
    public static String truncateToBytes(String str, int maxBytes) {
        byte[] bytes = str.getBytes();
        if (bytes.length <= maxBytes) return str;
        int end = maxBytes;
        while (end > 0 && (bytes[end] & 0xC0) == 0x80) end--;
        return new String(Arrays.copyOfRange(bytes, 0, end));
    }
}
