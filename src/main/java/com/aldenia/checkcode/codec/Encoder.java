package com.aldenia.checkcode.codec;

import android.util.Base64;

/**
 * Base64 encoding step of Base64Encoder.encode: padded, on one line (android.util.Base64 NO_WRAP),
 * as the DES fields are posted to the register server. android.util.Base64 encodes into output.
 */
final class Encoder extends Base64Coder {
    final boolean doPadding = true;
    final boolean breakLines = false;
    final boolean useCrlf = false;

    /** Encodes the first len bytes of input into output; outputLength is the length written. */
    void process(byte[] input, int len) {
        int flags = (doPadding ? 0 : Base64.NO_PADDING) | (breakLines ? 0 : Base64.NO_WRAP) | (useCrlf ? Base64.CRLF : 0);
        byte[] encoded = Base64.encode(input, 0, len, flags);
        System.arraycopy(encoded, 0, output, 0, encoded.length);
        outputLength = encoded.length;
    }
}
