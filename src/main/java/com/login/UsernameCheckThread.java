package com.login;

import java.io.InputStream;
import java.util.HashMap;

import com.fendatia.util.GameUtils;
import com.util.Logger;

final class UsernameCheckThread extends Thread
{
	final UsernameFocusListener parent;
	private final String username;
	
	UsernameCheckThread(UsernameFocusListener parent, String username)
	{
		this.parent = parent;
		this.username = username;
	}
	@Override
	public final void run()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uname", username);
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
					int nameMask = (int) regstr.charAt(0);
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
