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

    public static String decrypt(String s_3des, String s_passwd)
        throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
    {
    	 Logger.log("decry_RC4  data = " + s_3des);
    	if (s_3des==null ||s_passwd==null) {
			return null;
		}  else {
	            Cipher cipher = Cipher.getInstance("RC4");
	            cipher.init(2, new SecretKeySpec(s_passwd.getBytes(), "RC4"));
	            byte abyte0[] = cipher.update(hexToBytes(s_3des));
	            String s_text = new String(abyte0, "utf-8");
	            return s_text;
		}
    }

    public static String defaultKey = "RC4_KEY_PLACEHOLDER";
    // Two hex digits per byte, high nibble first
    private static byte[] hexToBytes(String hexString)
    {
        int len = hexString.length();
        byte[] buffer = new byte[len / 2];
        byte[] b1= hexString.getBytes();
        for(int i = 0; i < len / 2; i++)
        {
            buffer[i] = (byte)(Byte.decode(new StringBuilder("0x").append(new String(new byte[] {
                b1[i * 2]
            })).toString()).byteValue() << 4 ^ Byte.decode(new StringBuilder("0x").append(new String(new byte[] {
                b1[i * 2 + 1]
            })).toString()).byteValue());
        }

        return buffer;
    }
}
