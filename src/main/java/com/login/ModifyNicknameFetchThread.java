/*
 * Fetches the nickname in the background. It posts a form whose fields are all set to 2, signed by
 * a digest over those values and a constant. If the reply starts with '3', it stores the text
 * after the first two characters in fetchedNickname and sends message 1; anything else sends 2.
 */
package com.login;

import com.fendatia.util.Digest;
import com.fendatia.util.GameUtils;

import java.io.InputStream;
import java.util.HashMap;

final class ModifyNicknameFetchThread extends Thread
{
	final ModifyActivity activity;

	ModifyNicknameFetchThread(ModifyActivity modifyActivity)
	{
		this.activity = modifyActivity;
	}

	@Override
	public final void run()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uname", "2");
		map.put("username", "2");
		map.put("pwd", "2");
		map.put("newdata", "2");
		map.put("newdata2", "2");
		map.put("newdata3", "2");
		map.put("type", "2");
		// Five field values joined in the same order ModifySubmitThread signs: name, nickname,
		// password, new password, new nickname.
		String strpwd = "22222SIGN_SALT_PLACEHOLDER";
		String mstr = Digest.digest(strpwd);
		map.put("mstr", mstr);
		InputStream stream = GameUtils.postForm("http://m.mahjong-portal.example/reg/mobile_modify_recv_android.php", map, "UTF-8");
		if (stream != null)
		{
			String regstr = GameUtils.readStreamAsString(stream); //读取服务器响应
			// A null or empty reply maps to 0, so it takes the failure branch instead of indexing
			// an empty string.
			int respmask = (regstr != null && regstr.length() > 0) ? regstr.charAt(0) : 0;
			if ('3' == respmask)
			{
				// Written before message 1 is sent so the handler can read it; for example, a
				// reply of "3|abc" gives "abc".
				activity.fetchedNickname = regstr.substring(2);
				activity.handler.sendEmptyMessage(1);
			}
			else
			{
				activity.handler.sendEmptyMessage(2);
			}
		}
		else
		{
			activity.handler.sendEmptyMessage(2);
		}
	}
}
