/*
 * Encrypts a string's default-charset bytes with DES in ECB mode with PKCS5 padding under a raw
 * key supplied by the caller, then returns the result of Base64Codec.encode on the ciphertext.
 */
package com.evrevan;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用DES/ECB/PKCS5Padding加密字符串并编码结果。
 */
public final class DesEncrypter
{
    private static byte ivBytes[] = {
        1, 2, 3, 4, 5, 6, 7, 8
    };

    public static String encryptDesHex(String strKey, byte keyBytes[]) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
    	new IvParameterSpec(new byte[8]);
        SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
        // ECB encrypts each eight-byte block on its own, and PKCS5 always adds 1 to 8 bytes, so a
        // 5-byte string gives 8 bytes and an 8-byte string gives 16.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64Codec.encode(cipher.doFinal(strKey.getBytes()));
    }
}
