/*
 * Encrypts text with DesCipher under a string key and writes each ciphertext byte as two lowercase
 * hex digits, so the output is twice as long as the ciphertext.
 */
package com.evrevan;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 用DES加密字符串，结果以小写十六进制字符串返回。
 */
public final class HexDesEncoder
{
    public static String encryptToHex(String strText, String strKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        byte encrypted[] = (new DesCipher(strKey)).encrypt(strText.getBytes());
        int length = encrypted.length;
        StringBuffer stringbuffer = new StringBuffer(length * 2);
        for(int j = 0; j < length; j++)
        {
            int value;
            // 转为无符号字节值
            for(value = encrypted[j]; value < 0; value += 256);
            // Pads single-digit values with a leading zero. E.g. byte -15 becomes 241 and prints
            // as "f1", and byte 10 prints as "0a" instead of "a".
            if(value < 16)
                stringbuffer.append("0");
            stringbuffer.append(Integer.toString(value, 16));
        }

        return stringbuffer.toString();
    }
}
