/*
 * Submits a password and nickname change in the background. It posts the current name, nickname
 * and password with the new values and type 1, signed by a digest over those fields and a
 * constant. If the reply starts with '1', it stores a marked double digest of the new password and
 * posts the new nickname to the app handler as code 200. It then sends message 3, waits two
 * seconds and closes the screen. Any other reply, or no stream, sends message 4.
 */
package com.login;

import android.os.Message;

import com.zalneren.PrefsStore;
import com.fendatia.util.Digest;
import com.fendatia.util.GameUtils;

import java.io.InputStream;
import java.util.HashMap;

final class ModifySubmitThread extends Thread
{
	final ModifyActivity activity;
	private final String newPassword;
	private final String repeatPassword;
	private final String newNickname;
	
	ModifySubmitThread(ModifyActivity activity, String newPassword, String repeatPassword, String newNickname)
	{
		this.activity = activity;
		this.newPassword = newPassword;
		this.repeatPassword = repeatPassword;
		this.newNickname = newNickname;
	}

	@Override
	public final void run()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uname", activity.name);
		map.put("username", activity.nickname);
		map.put("pwd", activity.password);
		map.put("newdata", newPassword);
		map.put("newdata2", repeatPassword);
		map.put("newdata3", newNickname);
		map.put("type", "1");
		// repeatPassword is posted but left out of this signed string.
		String strpwd = activity.name + activity.nickname + activity.password + newPassword + newNickname + "SIGN_SALT_PLACEHOLDER";
		String mstr = Digest.digest(strpwd);
		map.put("mstr", mstr);
		InputStream stream = GameUtils.postForm("http://m.mahjong-portal.example/reg/mobile_modify_recv_android.php", map, "UTF-8");
		if (stream != null)
		{
			String regstr = GameUtils.readStreamAsString(stream); //读取服务器响应
			int respmask = (regstr != null && regstr.length() > 0) ? regstr.charAt(0) : 0;
			Message msg = new Message();
			if ('1' == respmask) //昵称修改成功
			{
				PrefsStore prefsStore = new PrefsStore(activity);
				// Saved as "0" followed by the digest of the digest of the new password, keyed by
				// the account name in the uInfo store.
				String hashedPasswd = Digest.digest(Digest.digest(newPassword));
				hashedPasswd = "0" + hashedPasswd;
				prefsStore.setString(activity.name, hashedPasswd, "uInfo");
				msg.arg1 = 1;
				msg.obj = newNickname;
				msg.what = 200;
				// Uses the same code and arg1 that MessageHandler case 200 uses to update the
				// shown nickname.
				ModifyActivity.appHandler.sendMessage(msg);
				activity.handler.sendEmptyMessage(3);
				try
				{
					// Leaves the screen open for two seconds after message 3 before finishing it;
					// this waits on the worker thread, not the UI thread.
					Thread.sleep(2000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				activity.finish();
			}
			else
			{
				activity.handler.sendEmptyMessage(4);
			}
		}
		else
		{
			activity.handler.sendEmptyMessage(4);
		}
	}
	
}
