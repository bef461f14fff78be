package com.util.crypto;

/**
 * Base64 encoding step of Base64.encode: the flags are android.util.Base64's, and the encoding is
 * done by android.util.Base64 into the caller's buffer.
 */
final class Base64Encoder extends Base64Coder {
    private final int flags;
    final boolean doPadding;
    final boolean breakLines;
    final boolean useCrlf;

    Base64Encoder(int flags) {
        this.flags = flags;
        doPadding = (flags & android.util.Base64.NO_PADDING) == 0;
        breakLines = (flags & android.util.Base64.NO_WRAP) == 0;
        useCrlf = (flags & android.util.Base64.CRLF) != 0;
    }

    /** Encodes the first len bytes of input into data; count is the length written. */
    void process(byte[] input, int len) {
        byte[] encoded = android.util.Base64.encode(input, 0, len, flags);
        System.arraycopy(encoded, 0, data, 0, encoded.length);
        count = encoded.length;
    }
}
