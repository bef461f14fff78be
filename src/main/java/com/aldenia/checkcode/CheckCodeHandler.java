/*
 * Turns the integer codes posted by CheckCodeTimerTask, CodeFetchThread and the registration
 * request into UI actions on CheckCodeDialog: countdown updates, error toasts, or clearing the
 * saved number and closing.
 */
package com.aldenia.checkcode;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CheckCodeHandler extends Handler {
	final CheckCodeDialog dialog;

	CheckCodeHandler(CheckCodeDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final void handleMessage(Message msg) {
		int second = 0;
		switch (msg.what) {
		case 205:
			Toast.makeText(dialog, "获取手机验证码失败，请稍后再试！", Toast.LENGTH_LONG).show();
			break;
		case 203:
			// elapsedSeconds is already incremented when 203 arrives, so the first tick shows 59
			// and the sixtieth shows 0.
			second = 60 - dialog.elapsedSeconds;
			dialog.updateCountdown(second, true);
			break;
		case 204:
			dialog.updateCountdown(0, false);
			break;
		case 206:
			Toast.makeText(dialog, "您当前IP注册次数过多！", Toast.LENGTH_LONG).show();
			break;
		case 207:
			Toast.makeText(dialog, " 您的手机号今日获取验证码次数已达上限！", Toast.LENGTH_LONG)
					.show();
			break;
		case 208:
			Toast.makeText(dialog, "您的手机号今日注册次数已达上限！", Toast.LENGTH_LONG)
					.show();
			break;
		case 2:
			dialog.userStorage.remove("register_tel", "uInfo3");
			dialog.finish();
			break;
		default:
			break;

		}
	}
}
