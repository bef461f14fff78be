package com.evrevan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 提供Base64编码和解码功能
 */
final public class Base64Codec {
    /**
     * Alphabet
     */
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Translates a Base64 character to its 6-bit value.
     **/
    private static int decodeSextet(char code) {
        // Maps the standard alphabet to 0..63. Any character outside it and other than '=' throws.
        if (code >= 'A' && code <= 'Z')
            return code - 'A'; // [0, 25]
        else if (code >= 'a' && code <= 'z')
            return 26 + code - 'a'; // [26, 51]
        else if (code >= '0' && code <= '9')
            return 26 + 26 + code - '0'; // [52, 61]
        else {
            // '=' counts as 0, any other character is rejected
            switch (code) {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                return 0;
            default:
                throw new RuntimeException("unexpected code: " + code);
            }
        }
    }

    /**
     * Base64 encodes the given binary string
     * 
     * @param binaryData
     *            the binary data to encode
     * @return the base64 encoded string for the given data
     */
    public static String encode(byte[] binaryData) {
        int lengthDataBytes = binaryData.length;
        // This is only an initial capacity; StringBuffer grows as needed. The true size is 4 chars
        // per 3 bytes plus one space per 15 groups.
        StringBuffer buffer = new StringBuffer(lengthDataBytes * 3 / 2);

        // limit is len - 3, so the loop runs only while three whole bytes remain. For 7 bytes the
        // groups start at 0 and 3, leaving dataIndex 6 (len - 1), which takes the two-pad branch.
        // For empty input the loop and both tail branches are skipped, so the result is "".
        int limit = lengthDataBytes - 3;
        int dataIndex = 0;
        for (int lineWrap = 0; dataIndex <= limit;) {
            // The & 0x0ff stops sign extension, so a negative byte such as (byte) 0xFF contributes
            // 255, not -1, to the 24-bit group.
            int d = ((binaryData[dataIndex++] & 0x0ff) << 16)
                    | ((binaryData[dataIndex++] & 0x0ff) << 8)
                    | (binaryData[dataIndex++] & 0x0ff);

            buffer.append(ALPHABET[(d >> 18) & 0x3f]);
            buffer.append(ALPHABET[(d >> 12) & 0x3f]);
            buffer.append(ALPHABET[(d >> 6) & 0x3f]);
            buffer.append(ALPHABET[(d) & 0x3f]);

            // a space after every 15 groups
            if (lineWrap >= 14) {
                // A space follows every 15th group, which is every 60 output characters.
                // decodeInto skips it because it is <= ' '.
                buffer.append(" ");
                lineWrap = 0;
            } else
                ++lineWrap;
        }

        // Pad and encode last bits if source isn't an even 3 bytes
        if (dataIndex == lengthDataBytes - 2) {
            // Add one pad character
            int d = ((binaryData[dataIndex++] & 0x0ff) << 16)
                    | ((binaryData[dataIndex++] & 0x0ff) << 8);

            // Two bytes give 16 bits, which fill three sextets. The last of these has its low two
            // bits zero.
            buffer.append(ALPHABET[(d >> 18) & 0x3f]);
            buffer.append(ALPHABET[(d >> 12) & 0x3f]);
            buffer.append(ALPHABET[(d >> 6) & 0x3f]);
            buffer.append("=");
        } else if (dataIndex == lengthDataBytes - 1) {
            // Add two pad characters
            int d = ((binaryData[dataIndex++] & 0x0ff) << 16);

            // One byte gives 8 bits, which fill two sextets.
            buffer.append(ALPHABET[(d >> 18) & 0x3f]);
            buffer.append(ALPHABET[(d >> 12) & 0x3f]);
            buffer.append("==");
        }

        return buffer.toString();
    }

    /**
     * Decodes Base64 data and writes the bytes to the given stream
     * 
     * @param base64Data
     *            the base64 encoded string
     * @param out
     *            the stream receiving the decoded bytes
     * @throws IOException
     */
    private static void decodeInto(String base64Data, OutputStream out)
            throws IOException {
        int i = 0, len = base64Data.length();

        // Each pass skips characters <= ' ' and then reads exactly four characters. Whitespace is
        // therefore allowed only between quartets, and the input must contain whole quartets.
        while (true) {
            // Remove white space
            while (((i < len) && (base64Data.charAt(i) <= ' '))) {
                i++;
            }

            if (i == len) {
                return;
            }

            // Because '=' decodes to 0, a padded quartet still forms a valid 24-bit value. Only
            // its leading bytes are written below.
            int d = ((decodeSextet(base64Data.charAt(i)) << 18)
                    + (decodeSextet(base64Data.charAt(i + 1)) << 12)
                    + (decodeSextet(base64Data.charAt(i + 2)) << 6) + (decodeSextet(base64Data
                    .charAt(i + 3))));

            // The first byte of a quartet is always written. '=' in the third position means the
            // quartet held one byte; '=' in the fourth means two. Decoding stops at the first
            // padded quartet and ignores anything after it.
            out.write((d >> 16) & 0xff);
            if (base64Data.charAt(i + 2) == '=') {
                return;
            }
            out.write((d >> 8) & 0xff);
            if (base64Data.charAt(i + 3) == '=') {
                return;
            }
            out.write((d) & 0xff);

            i += 4;
        }
    }

    /**
     * Decodes Base64 data into octects
     * 
     * @param base64Data
     *            the base64 encoded string
     * @return the decoded bytes
     */
    public static byte[] decode(String base64Data) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        try {
            // IOException is declared only because decodeInto writes to an OutputStream.
            decodeInto(base64Data, buffer);
        } catch (IOException e) {
            throw new RuntimeException();
        }

        byte[] data = buffer.toByteArray();

        try {
            // Closing a ByteArrayOutputStream has no effect. The bytes were already copied by
            // toByteArray.
            buffer.close();
        } catch (IOException e) {
            System.err.println("Error while decodeing BASE64: " + e.toString());
        }
        return data;
    }

}
