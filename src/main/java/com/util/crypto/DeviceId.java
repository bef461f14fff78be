/*
 * Returns an identifier for the device: the telephony device ID or subscriber ID when the platform
 * supplies one that StringUtil.isEmpty does not reject. Otherwise it builds a 16-byte value from
 * the current time in seconds, System.nanoTime and two Random ints, encoded as Base64 without line
 * wraps. The random fallback is generated again on every call, so it differs between calls.
 */
package com.util.crypto;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Random;

/*
 * 获取设备号
 */
public final class DeviceId {
	/**
	 * 生成一个16字节(128位)的随机数 随机数由4个部分组成，每部分4个字节 第一部分为时间戳，为int型的秒数， 第二部分为纳秒，为int型的时间戳纳秒
	 * 第三部分为随机数，为int型随机数 第四部分为随机数，为int型随机数
	 * 
	 * @return 生成的16字节随机数的Base64字符串
	 */
	private static String generateRandomId() {
		final int time = (int) (System.currentTimeMillis() / 1000);
		final int nano = (int) System.nanoTime();
		final int random1 = new Random().nextInt();
		final int random2 = new Random().nextInt();

		// IntBytes.toBytes puts the high byte first, so the 16 bytes are four big-endian ints laid
		// end to end.
		final byte[] time_b = IntBytes.toBytes(time);
		final byte[] nano_b = IntBytes.toBytes(nano);
		final byte[] random1_b = IntBytes.toBytes(random1);
		final byte[] random2_b = IntBytes.toBytes(random2);

		// 组合四个字节数组，并赋值给新数组
		final byte[] temp = new byte[16];
		System.arraycopy(time_b, 0, temp, 0, 4);
		System.arraycopy(nano_b, 0, temp, 4, 4);
		System.arraycopy(random1_b, 0, temp, 8, 4);
		System.arraycopy(random2_b, 0, temp, 12, 4);

		// This calls the Base64 class in this package; android.util.Base64.NO_WRAP is only passed
		// to it as the flags value.
		return Base64.encode(temp, android.util.Base64.NO_WRAP);
	}

	/**
	 * 调用该手机内置号码生成器，获取手机的IMEI号
	 * 
	 * @param context 上下文对象
	 * @return 返回手机的IMEI号，获取不到时返回随机生成的号码
	 */
	public static String getDeviceId(Context context) {
		String device_id = null;
		if (context != null) {
			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					// Any exception here, such as a SecurityException when the permission is
					// missing, is swallowed and leaves device_id null, so the random ID is used
					// instead.
					device_id = tm.getDeviceId();
				}
			} catch (Exception ex) {
			}
		}
		if (!StringUtil.isEmpty(device_id)) {
			return device_id;
		}
		return generateRandomId();
	}

	/**
	 * 调用该手机内置号码生成器，获取手机的IMSI号
	 * 
	 * @param context 上下文对象
	 * @return 返回手机的IMSI号，获取不到时返回随机生成的号码
	 */
	public static String getSubscriberId(Context context) {
		String device_id = null;
		if (context != null) {
			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					// Same lookup and random fallback as getDeviceId, but it reads the subscriber
					// ID.
					device_id = tm.getSubscriberId();
				}
			} catch (Exception ex) {
			}
		}
		if (!StringUtil.isEmpty(device_id)) {
			return device_id;
		}
		return generateRandomId();
	}
}
