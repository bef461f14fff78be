package com.util.crypto;

/**
 * Base64 decoding step of Base64.decode: android.util.Base64 (default flags) decodes into the
 * buffer given to the constructor.
 */
final class Base64Decoder extends Base64Coder {
    Base64Decoder(byte[] output) {
        data = output;
    }

    /** Decodes the first len bytes of input into data; false when the input is not Base64. */
    boolean process(byte[] input, int len) {
        byte[] decoded;
        try {
            decoded = android.util.Base64.decode(input, 0, len, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }
        System.arraycopy(decoded, 0, data, 0, decoded.length);
        count = decoded.length;
        return true;
    }
}
