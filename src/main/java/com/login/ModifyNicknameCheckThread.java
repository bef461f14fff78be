/*
 * Checks a proposed nickname in the background. It posts the nickname with type 2 to the
 * registration server. If the reply's first character is '1', it sends message 5 to the modify
 * screen's handler; any other reply sends 6.
 */
package com.login;

import java.io.InputStream;
import java.util.HashMap;

import com.fendatia.util.GameUtils;
import com.util.Logger;

final class ModifyNicknameCheckThread extends Thread
{
	final ModifyNicknameFocusListener parent;
	private final String nickname;
	
	ModifyNicknameCheckThread(ModifyNicknameFocusListener parent, String nickname)
	{
		this.parent = parent;
		this.nickname = nickname;
	}
	@Override
	public final void run()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uname", nickname);
		map.put("type", "2");
		InputStream stream = GameUtils.postForm("http://m.mahjong-portal.example/reg/mobile_checkuser.php", map, "UTF-8");
		if (stream != null)
		{
			String regstr = GameUtils.readStreamAsString(stream);
			Logger.log("regstr = " + regstr);
			if (regstr != null)
			{
				if (regstr.trim().compareTo("") != 0)
				{
					// Only the first character decides; a missing stream, a null reply or a blank
					// reply all send 6 as well.
					int nameMask = regstr.charAt(0);
					if ('1' == nameMask) //用户名有效
					{
						parent.activity.handler.sendEmptyMessage(5);
					}
					else
					{
						parent.activity.handler.sendEmptyMessage(6);
					}
				}
				else
				{
					parent.activity.handler.sendEmptyMessage(6);
				}
			}
			else
			{
				parent.activity.handler.sendEmptyMessage(6);
			}
		}
		else
		{
			parent.activity.handler.sendEmptyMessage(6);
		}
	}
	
}
