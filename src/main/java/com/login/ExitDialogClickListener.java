package com.login;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener
{
	final PhoneMajiongActivity activity;
	private final byte flag;
	
	ExitDialogClickListener(PhoneMajiongActivity activity, byte flag)
	{
		this.activity = activity;
		this.flag = flag;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		if (0 != flag)
		{
			if (activity.gameView != null)
			{
				activity.gameView.release();
				activity.gameView = null;
			}
			PhoneMajiongActivity.releaseAndFinish(activity);
		}
	}
}
