package com.util.crypto;

/**
 * String checks used by DeviceId.
 */
final class StringUtil {
    private StringUtil() {
    }

    /** True when the string is null or holds only whitespace. */
    static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
