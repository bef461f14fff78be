package com.util.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
	public static String encrypt(String seed, String cleartext) {
		byte[] rawKey;
		byte[] result = null;
		try {
			rawKey = getRawKey(seed.getBytes());
			byte[] enc = rawKey;
			byte[] clear = cleartext.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(enc, "AES");

			Cipher encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			byte[] iv = new byte[encryptCipher.getBlockSize()];

			IvParameterSpec ivParams = new IvParameterSpec(iv);
			encryptCipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParams);

			result = encryptCipher.doFinal(clear);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String s = null;
		if (result != null) {
			s = toHex(result);
		}
		return s;
	}

	private static byte[] getRawKey(byte[] seed)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");

		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();

		return skey.getEncoded();
	}

	public static String decrypt(String seed, String encrypted) {
		try {
			byte[] rawKey = getRawKey(seed.getBytes());
			byte[] enc = new byte[encrypted.length() / 2];
			for (int i = 0; i < enc.length; i++) {
				enc[i] = Integer.valueOf(encrypted.substring(i * 2, i * 2 + 2),
						16).byteValue();
			}
			SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");

			Cipher decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			byte[] iv = new byte[decryptCipher.getBlockSize()];
			IvParameterSpec ivParams = new IvParameterSpec(iv);
			decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParams);
			byte[] decrypted = decryptCipher.doFinal(enc);
			return new String(decrypted);

		} catch (Exception e) {

		}
		return null;
	}

	private static String toHex(byte[] buf) {
		if (buf == null) {
			return "";
		}
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	private static final String HEX = "0123456789ABCDEF";

	private static void appendHex(StringBuffer sb, byte b) {
		sb.append(HEX.charAt(b >> 4 & 0xF)).append(HEX.charAt(b & 0xF));
	}
}
