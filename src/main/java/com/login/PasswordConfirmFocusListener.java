/*
 * When the confirm field loses focus and both password fields are non-blank, it validates the
 * pair. A first password under 6 trimmed characters, or one that does not match the confirmation,
 * hides both check icons and shows a toast. Otherwise the valid icon appears on the confirm field.
 */
package com.login;

import android.view.View;
import android.widget.Toast;

import com.fendatia.util.GameUtils;

final class PasswordConfirmFocusListener implements View.OnFocusChangeListener
{
	final ModifyActivity activity;
	
	PasswordConfirmFocusListener(ModifyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if (!v.hasFocus())
		{
			String pwd1 = activity.passwordEdit.getText().toString();
			String pwd2 = activity.repeatPasswordEdit.getText().toString();
			if (pwd1.trim().compareTo("") != 0 && pwd2.trim().compareTo("") != 0)
			{
				if (pwd1.trim().length() < 6)
				{
					GameUtils.showToast(activity, "用户密码过于简单", Toast.LENGTH_SHORT, false);
					GameUtils.showToast(activity, "用户密码过于简单", Toast.LENGTH_SHORT, false);
					// Hiding check2Icon also clears the mark that PasswordFocusListener set on the
					// first field.
					activity.check2Icon.setVisibility(View.INVISIBLE);
					activity.check3Icon.setVisibility(View.INVISIBLE);
				}
				else if (pwd1.trim().compareTo(pwd2.trim()) != 0)
				{
					GameUtils.showToast(activity, "2次输入密码不一致", Toast.LENGTH_SHORT, false);
					activity.check2Icon.setVisibility(View.INVISIBLE);
					activity.check3Icon.setVisibility(View.INVISIBLE);
				}
				else
				{
					activity.check3Icon.setImageBitmap(GameUtils.decodeRawBitmap(activity.getApplicationContext().getResources(), R.drawable.valid));
					activity.check3Icon.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
