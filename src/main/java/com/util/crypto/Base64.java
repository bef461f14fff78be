package com.util.crypto;

import java.io.UnsupportedEncodingException;

public class Base64
{
    private Base64() {
    }

    /**
     * The output size is computed up front, and the encoder must fill exactly that many bytes. For
     * 16 bytes: 16/3*4 = 20, plus 4 with padding gives 24, or plus 2 without padding gives 22.
     */
    public static String encode(byte[] data, int flags) {
        try {
            int len = data.length;
            Base64Encoder encoder = new Base64Encoder(flags);

            // Max output length assuming padding and linebreaks.
            int output_len = len / 3 * 4;
            if (encoder.doPadding) {
                if (len % 3 > 0) {
                    output_len += 4;
                }
            } else {
                switch (len % 3) {
                    case 0: break;
                    case 1: output_len += 2; break;
                    case 2: output_len += 3; break;
                }
            }
            // One line break per started 57 input bytes (76 output characters). For example, 58
            // bytes add 2 breaks.
            if (encoder.breakLines && len > 0) {
                output_len += ((len-1) / 57 + 1) *
                        (encoder.useCrlf ? 2 : 1);
            }

            encoder.data = new byte[output_len];
            encoder.process(data, len);

            assert encoder.count == output_len;
            byte[] output = encoder.data;
            return new String(output, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
    
	public static byte[] decode(String str) {
        byte[] data = str.getBytes();
        int len = data.length;
       
        // len*3/4 is an upper bound; padding makes the decoded size smaller, so the result is
        // trimmed below.
        Base64Decoder decoder = new Base64Decoder(
              new byte[len*3/4]);
        // Input the decoder rejects throws IllegalArgumentException rather than returning null.
        if (!decoder.process(data, len)) {
            throw new IllegalArgumentException("bad base-64");
        }
        byte[] output;
        if (decoder.count == decoder.data.length) {
            // The buffer we decoded into is exactly the right size. Return it
            // as-is to avoid a copy.
            output = decoder.data;
        } else {
            // The buffer we decoded into was larger than necessary. Allocate
            // an array that's exactly the output size and copy the bytes into
            // it.
            output = new byte[decoder.count];
            System.arraycopy(decoder.data, 0, output, 0, decoder.count);
        }
        return output;
    }
}
