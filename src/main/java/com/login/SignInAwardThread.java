/*
 * Requests the daily sign-in reward over HTTP and stores the result on the activity. It posts uid,
 * sorn, cap and a digest of them plus a fixed suffix, retrying while the stream is null. On
 * failure it closes the progress dialog and posts 205. On success it parses the reply, posts 204
 * and sets awaiting room entry.
 */
package com.login;

import android.os.Message;

import com.fendatia.util.Digest;
import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

// 这个类是签到请求的请求线程
final class SignInAwardThread extends Thread {
    final PhoneMajiongActivity activity;

    SignInAwardThread(PhoneMajiongActivity a) {
        activity = a;
    }

	public final void run(){
		Logger.log("fudai-->signInAward-->new Thread run");
		byte count = 0;
		String username = activity.username;
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", username);
        map.put("sorn", "1");
        map.put("cap", GameConfig.cap);
        String verify = Digest.digest(username + "1" + GameConfig.cap + "SIGN_SALT_PLACEHOLDER");// 生成校验串
        map.put("msg", verify);
        String strUrl = "http://signin.example:81/signin/signday.php";
        String code = "UTF-8";
        InputStream is = GameUtils.postForm(strUrl, map, code);// 发送post请求
		Logger.log("regstr....加密后的msg =" + verify + "用户名" + username);
		// 请求失败时重试
		while (is == null) {
			// count++ > 5 allows six retries, seven requests in all, so count is 7 when logged
			// after every attempt failed.
			if (count++ > 5) {
				break;
			}
			is = GameUtils.postForm(strUrl, map, code);// 发送post请求
		}
		if (is == null) {
        	if(activity.progressDialog != null){
                activity.progressDialog.cancel();
                activity.progressDialog.dismiss();
                PhoneMajiongActivity.clearProgressDialog(activity);
			}
			Logger.log("fudai-->count=" + count +"  请求签到信息失败！");
			Message msg = new Message();
			msg.what = 205;
			PhoneMajiongActivity.handler.sendMessage(msg);
        } else {
        	String regstr = GameUtils.readStreamAsString(is);
        	Logger.log("fudai-->regstr=" + regstr);
			try {
				// The reply is read by position: char 0 is the day count, char 1 '0' means not
				// signed, and otherwise the money starts at index 3. For example, "31,500" gives 3
				// days, money "500" and signedIn true. Replies shorter than two chars throw and
				// are only logged.
				if (regstr.charAt(1) == '0') {
					activity.signInMoney = "0";
					activity.signedIn = false;
				} else {
					activity.signInMoney = regstr.substring(3);
					activity.signedIn = true;
				}
				activity.signInDays = Integer.parseInt(regstr.substring(0, 1));
				Logger.log("fudai-->signInResult="+activity.signInDays
						+" showDialogMoney="+activity.signInMoney
						+" signed="+activity.signedIn);
				Message msg = new Message();
				msg.what = 204;
				PhoneMajiongActivity.handler.sendMessage(msg);
				PhoneMajiongActivity.setAwaitingRoomEntry(activity);
			} catch (Exception e) {
				Logger.log("in signInAward err "+e.toString());
			}
        }
	}
}
