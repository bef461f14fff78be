/*
 * Makes a DES key from a string and sets up one encrypt cipher and one decrypt cipher for it at
 * construction. encrypt then runs the whole input through the encrypt cipher in a single doFinal
 * call. Because the key uses at most the first eight bytes of the string, two keys that share
 * those eight bytes encrypt the same way.
 */
package com.evrevan;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

final class DesCipher
{
    private final String salt = "speed";
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    // 取前8个字节作为DES密钥，不足部分补0
    private static Key makeKey(byte source[])
    {
        // E.g. key "abc" gives the bytes 0x61 0x62 0x63 followed by five zeros, and a ten-byte key
        // loses its last two bytes.
        byte keyBytes[] = new byte[8];
        for(int i = 0; i < source.length && i < keyBytes.length; i++)
            keyBytes[i] = source[i];

        return new SecretKeySpec(keyBytes, "DES");
    }

    public DesCipher(String key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
    {
        encryptCipher = null;
        decryptCipher = null;
        // getBytes uses the platform default charset, so a non-ASCII key can give different key
        // bytes on platforms with different defaults.
        Key secretkey = makeKey(key.getBytes());
        // The bare "DES" name leaves the mode and padding to the provider's defaults.
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, secretkey);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, secretkey);
    }

    public final byte[] encrypt(byte data[]) throws BadPaddingException, IllegalBlockSizeException
    {
        return encryptCipher.doFinal(data);
    }
}
