/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, deriving a 128-bit key
 * from a passphrase with PBKDF2-HMAC-SHA1 over 10000 iterations. encrypt outputs uppercase hex of
 * salt, IV and ciphertext joined together, and decrypt parses that same layout, reusing the
 * embedded salt to derive the key again. Both methods return null on failure instead of throwing.
 */
package com.util.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
	public static String encrypt(String seed, String cleartext) {
		byte[] rawKey;
		byte[] result = null;
		// A random salt for the key and a random IV for each message, both sent before the
		// ciphertext.
		byte[] salt = new byte[16];
		byte[] iv = new byte[16];
		try {
			new SecureRandom().nextBytes(salt);
			rawKey = getRawKey(seed.getBytes(), salt);
			byte[] clear = cleartext.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");

			Cipher encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			new SecureRandom().nextBytes(iv);

			IvParameterSpec ivParams = new IvParameterSpec(iv);
			encryptCipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParams);

			result = encryptCipher.doFinal(clear);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String s = null;
		if (result != null) {
			// Layout is 32 hex characters of salt, 32 of IV, then the ciphertext; e.g. a 5-byte
			// cleartext pads to one 16-byte block, giving 96 hex characters.
			s = toHex(salt) + toHex(iv) + toHex(result);
		}
		return s;
	}

	private static byte[] getRawKey(byte[] seed, byte[] salt)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		// The 128-bit output length is what makes the key AES-128.
		PBEKeySpec spec = new PBEKeySpec(new String(seed).toCharArray(), salt, 10000, 128);

		return factory.generateSecret(spec).getEncoded();
	}

	public static String decrypt(String seed, String encrypted) {
		try {
			// Each pair of hex characters becomes one byte; bytes 0 to 15 are the salt, 16 to 31
			// the IV and the rest the ciphertext.
			byte[] enc = new byte[encrypted.length() / 2];
			for (int i = 0; i < enc.length; i++) {
				enc[i] = Integer.valueOf(encrypted.substring(i * 2, i * 2 + 2),
						16).byteValue();
			}
			byte[] rawKey = getRawKey(seed.getBytes(), Arrays.copyOfRange(enc, 0, 16));
			SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");

			Cipher decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			IvParameterSpec ivParams = new IvParameterSpec(enc, 16, 16);
			decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParams);
			// Any exception from malformed hex, a short input or a padding failure lands in the
			// empty catch below, so the method returns null.
			byte[] decrypted = decryptCipher.doFinal(enc, 32, enc.length - 32);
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
		// b >> 4 sign-extends a negative byte, and masking with 0xF keeps only the high nibble;
		// e.g. byte -1 (0xFF) gives F then F.
		sb.append(HEX.charAt(b >> 4 & 0xF)).append(HEX.charAt(b & 0xF));
	}
}
