/*
 * Encrypts a string with DES in CBC mode under a fixed IV and returns the ciphertext as Base64
 * text.
 */
package com.aldenia.checkcode.codec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Des加密工具类
 */
public final class DesEncryptor {

	// 创建一个向量
	private static byte[] iv = { 0x12, 0x34, 0x56, 0x78, (byte) 0x90,
			(byte) 0xab, (byte) 0xcd, (byte) 0xef };

	/**
	 * 加密以String 明文输入,String密文输出
	 * 
	 * @param input
	 * @param passwd
	 * @return
	 */
	public static String encrypt(String input, String passwd) {
		String strMi = "input";
		try {
			byte[] byteMi = null;
			byte[] byteMing = null;
			// getBytes() without a charset uses the platform default, both here and for the key.
			byteMing = input.getBytes();
			// 创建一个向量
			IvParameterSpec zeroIv = new IvParameterSpec(iv);
			// 密钥
			DESKeySpec deskey = new DESKeySpec(passwd.getBytes());
			// DESKeySpec uses only the first 8 password bytes and rejects shorter keys. Any
			// exception is caught, and strMi is returned with its initial literal.
			SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(deskey);
			// Cipher对象实际完成什么操作由其获得方式中的参数决定
			Cipher cipher = Cipher
					.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
			// PKCS5 padding rounds up to the next multiple of 8 bytes, adding a full block when
			// the input already fits: 5 bytes give 8, and 8 give 16.
			byteMi = cipher.doFinal(byteMing);
			strMi = byteMi == null ? null : Base64Encoder.encode(byteMi);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMi;
	}
}
