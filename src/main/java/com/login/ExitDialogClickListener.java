/*
 * Dialog button listener that always closes the dialog and, when built with a nonzero flag, also
 * releases the game view and ends the activity.
 */
package com.login;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener
{
	final PhoneMajiongActivity activity;
	/**
	 * Any nonzero value makes the click quit; zero turns it into a plain dismiss.
	 */
	private final byte isExit;
	
	ExitDialogClickListener(PhoneMajiongActivity activity, byte isExit)
	{
		this.activity = activity;
		this.isExit = isExit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		if (0 != isExit)
		{
			// The field is cleared after release so other listeners' null checks see no table.
			if (activity.gameView != null)
			{
				activity.gameView.release();
				activity.gameView = null;
			}
			PhoneMajiongActivity.releaseAndFinish(activity);
		}
	}
}
