/*
 * Requests an SMS code for the dialog's phone number on a background thread and reports the
 * outcome to the dialog's handler. The POST carries the number and a digest of the number plus
 * GameConfig.salt, and the reply text becomes GameConfig.verifyCode, which the dialog checks on
 * submit.
 */
package com.aldenia.checkcode;

import com.fendatia.util.Digest;
import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

final class CodeFetchThread extends Thread {
	final CheckCodeDialog dialog;

	CodeFetchThread(CheckCodeDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final void run() {
		//获取散列后的验证码
		Map<String, String> param = new HashMap();
		param.put("tel", dialog.i_phone);
		String signSource = dialog.i_phone + GameConfig.salt;
		param.put("mstr", Digest.digest(signSource));
		InputStream stream = GameUtils.postForm(
				"http://func.registration.example:81/reg/mobile_sendmsg_2f.php", param, "UTF-8");
		// Up to six retries follow the first attempt: retries values 0 to 5 pass the check and 6
		// breaks, so at most seven POSTs are made.
		int retries = 0;
		while (null == stream) {
			if (retries++ > 5)
				break;
			stream = GameUtils.postForm("http://func.registration.example:81/reg/mobile_sendmsg_2f.php",
					param, "UTF-8");
		}

		if (stream == null) {
			Logger.log("游戏获取验证码失败");
			dialog.handler.sendEmptyMessage(205);
		} else {
			
				String regstr = GameUtils.readStreamAsString(stream);
				GameConfig.verifyCode = regstr;

				Logger.log("返回验证码regstr = " + regstr );

				// Replies 0, 1 and 2 map to the limit toasts 206, 207 and 208, and 3 and 4 map to
				// the generic failure 205. Any other reply posts nothing, and the thread sleeps
				// three seconds and then ends.
				if (regstr.equals("0")) {
					dialog.handler.sendEmptyMessage(206);
				} else if (regstr.equals("1")) {
					dialog.handler.sendEmptyMessage(207);
				} else if (regstr.equals("2")) {
					dialog.handler.sendEmptyMessage(208);
				} else if (regstr.equals("3")) {

					dialog.handler.sendEmptyMessage(205);
				} else if (regstr.equals("4")) {

					dialog.handler.sendEmptyMessage(205);
				} 
				  else {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
		}
	}
}
