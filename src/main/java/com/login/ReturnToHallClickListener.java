/*
 * Dialog button listener that closes the dialog, releases and clears the game view, asks the
 * handler to show the hall with code 2 and starts the looping hall music.
 */
package com.login;

import android.content.DialogInterface;

final class ReturnToHallClickListener implements DialogInterface.OnClickListener
{
	final PhoneMajiongActivity activity;
	
	ReturnToHallClickListener(PhoneMajiongActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Unlike LeaveRoomClickListener, this dismisses the dialog before releasing the view.
		dialog.dismiss();
		if (activity.gameView != null)
		{
			activity.gameView.release();
			activity.gameView = null;
		}
		PhoneMajiongActivity.handler.sendEmptyMessage(2);
		//插入大厅音乐
		activity.soundPlayer.playMusic(R.raw.hall, true);
	}
	
}
