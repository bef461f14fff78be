/*
 * Decrypts hex-encoded RC4 ciphertext into a UTF-8 string. The hex text is turned into bytes, and
 * the key string's default-charset bytes key the JCE RC4 cipher.
 */
package com.aldenia.crypto;

import com.util.Logger;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class Rc4Decoder
{

    public Rc4Decoder()
    {
    }

    public static String decrypt(String hexData, String key)
        throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
    {
    	 Logger.log("decry_RC4  data = " + hexData);
    	// If either argument is null, null is returned before any cipher is built.
    	if (hexData==null ||key==null) {
			return null;
		}  else {
	            Cipher cipher = Cipher.getInstance("RC4");
	            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "RC4"));
	            // RC4 is a stream cipher, so update alone yields the plaintext, one byte per input
	            // byte.
	            byte decrypted[] = cipher.update(hexToBytes(hexData));
	            return new String(decrypted, "utf-8");
		}
    }

    /**
     * decrypt takes its key as a parameter and does not read this field.
     */
    public static String defaultKey = "RC4_KEY_PLACEHOLDER";
    // Two hex digits per byte, high nibble first
    private static byte[] hexToBytes(String hexString)
    {
        int len = hexString.length();
        byte[] buffer = new byte[len / 2];
        byte[] hexBytes= hexString.getBytes();
        for(int i = 0; i < len / 2; i++)
        {
            // Each hex digit is parsed alone as 0xN and combined as high << 4 XOR low, so "a3"
            // gives 160 ^ 3 = 163, stored as byte -93. An odd trailing digit is ignored, and a
            // non-hex character makes Byte.decode throw NumberFormatException.
            buffer[i] = (byte)(Byte.decode(new StringBuilder("0x").append(new String(new byte[] {
                hexBytes[i * 2]
            })).toString()).byteValue() << 4 ^ Byte.decode(new StringBuilder("0x").append(new String(new byte[] {
                hexBytes[i * 2 + 1]
            })).toString()).byteValue());
        }

        return buffer;
    }
}
