/*
 * When the new-password field loses focus with non-blank text, it marks the field invalid with a
 * toast if the text is under 6 characters after trimming, and valid otherwise.
 */
package com.login;

import android.view.View;
import android.widget.Toast;

import com.fendatia.util.GameUtils;

final class PasswordFocusListener implements View.OnFocusChangeListener
{
	final ModifyActivity activity;
	
	PasswordFocusListener(ModifyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if (!v.hasFocus())
		{
			String pwd1 = activity.passwordEdit.getText().toString();
			// Blank input leaves the icon as it was; for example, "  " trims to empty and is
			// skipped.
			if (pwd1.trim().compareTo("") != 0)
			{
				if (pwd1.trim().length() < 6)
				{
					GameUtils.showToast(activity, "用户密码太过简单", Toast.LENGTH_SHORT, false);
					activity.check2Icon.setImageBitmap(GameUtils.decodeRawBitmap(activity.getApplicationContext().getResources(), R.drawable.invalid));
					activity.check2Icon.setVisibility(View.VISIBLE);
				}
				else
				{
					activity.check2Icon.setImageBitmap(GameUtils.decodeRawBitmap(activity.getApplicationContext().getResources(), R.drawable.valid));
					activity.check2Icon.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
