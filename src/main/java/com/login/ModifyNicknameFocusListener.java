/*
 * When the nickname field loses focus, it checks the trimmed text. Empty text does nothing. A
 * display width under 6 shows a toast and the invalid icon. Otherwise a ModifyNicknameCheckThread
 * asks the server.
 */
package com.login;

import android.view.View;
import android.widget.Toast;

import com.fendatia.util.GameUtils;

final class ModifyNicknameFocusListener implements View.OnFocusChangeListener
{
	final ModifyActivity activity;
	
	ModifyNicknameFocusListener(ModifyActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if (!v.hasFocus())
		{
			String nname = activity.nicknameEdit.getText().toString().trim();
			if (nname.compareTo("") != 0)
			{
				if (GameUtils.displayWidth(nname) < 6)
				{
					GameUtils.showToast(activity, "用户昵称不能少于6位", Toast.LENGTH_SHORT, false);
					activity.check1Icon.setImageBitmap(GameUtils.decodeRawBitmap(activity.getApplicationContext().getResources(), R.drawable.invalid));
					activity.check1Icon.setVisibility(View.VISIBLE);
				}
				else
				{
					//需要经过网络验证
					ModifyNicknameCheckThread nicknameCheckThread = new ModifyNicknameCheckThread(this, nname);
					// The server check runs off the UI thread and reports back through the
					// activity's handler as message 5 or 6.
					nicknameCheckThread.start();
				}
			}
		}
	}
}
