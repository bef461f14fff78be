/*
 * Base64-encodes a byte array by sizing the output buffer exactly from the Encoder's padding and
 * line-break settings, then letting Encoder.process fill it.
 */
package com.aldenia.checkcode.codec;

import java.io.UnsupportedEncodingException;

/**
 * Base64加密
 */
public class Base64Encoder
{
    /**
     * Creates a new instance of Base64Encoder
     */
    private Base64Encoder()
    {
    }

    /**
     * base64加密
     */
    public static String encode(final byte[] in)
    {
        try
        {
            int iLen = in.length;
            Encoder encoder = new Encoder();
            // Each full 3-byte group yields 4 characters. For 10 input bytes that is 12, and the
            // leftover byte adds 4 more with padding or 2 without.
            int esl = (iLen / 3) * 4;
            if (encoder.doPadding)
            {
                if (iLen % 3 > 0)
                {
                    esl += 4;
                }
            }
            else
            {
                switch (iLen % 3)
                {
                    case 1:
                        esl += 2;
                        break;
    
                    case 2:
                        esl += 3;
                        break;
                }
            }
            if (encoder.breakLines)
            {
                if (iLen > 0)
                {
                    // Adds one line break per started block of 57 input bytes (76 output
                    // characters), two bytes each when CRLF is used.
                    int lc = ((iLen - 1) / (3 * 19)) + 1;
                    esl += (encoder.useCrlf ? 2 : 1) * lc;
                }
            }
            encoder.output = new byte[esl];
            encoder.process(in, iLen);
            assert encoder.outputLength == esl;
            byte[] b = encoder.output;
            return new String(b, "US-ASCII");
        }
        catch (UnsupportedEncodingException ex)
        {

            // Every Java platform must support US-ASCII, so this is not expected to happen.
            throw new AssertionError(ex);
        }
    }

}
