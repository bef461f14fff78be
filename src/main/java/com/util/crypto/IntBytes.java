package com.util.crypto;

public final class IntBytes {
	/**
	 * 将输入的int值转换成字节数组， 转换后的字节数组顺序为 字节数组前的字节为int值的高位
	 * 
	 * @param i
	 *            待转换的int
	 * @return int对应的字节数组
	 */
	public static byte[] toBytes(final int i) {
		// Big-endian. For negative input, % 256 may be negative but the byte cast keeps the low 8
		// bits. For example, 258 gives {0, 0, 1, 2}.
		byte[] result = new byte[4];
		result[3] = (byte) (i % 256);
		result[2] = (byte) ((i >> 8) % 256);
		result[1] = (byte) ((i >> 8 >> 8) % 256);
		result[0] = (byte) ((i >> 8 >> 8 >> 8) % 256);
		return result;
	}
}
