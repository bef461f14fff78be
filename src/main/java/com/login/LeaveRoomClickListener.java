/*
 * Dialog button listener that tears down the game view, dismisses the dialog, asks the activity's
 * handler to show the hall again and restarts the looping hall music.
 */
package com.login;

import android.content.DialogInterface;

final class LeaveRoomClickListener implements DialogInterface.OnClickListener
{
	final PhoneMajiongActivity activity;
	
	LeaveRoomClickListener(PhoneMajiongActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (activity.gameView != null)
		{
			activity.gameView.release();
			activity.gameView = null;
		}
		dialog.dismiss();
		// In MessageHandler, what 2 shows the hall and refreshes its room state.
		PhoneMajiongActivity.handler.sendEmptyMessage(2);
		//插入大厅音乐
		activity.soundPlayer.playMusic(R.raw.hall, true);
	}
	
}
