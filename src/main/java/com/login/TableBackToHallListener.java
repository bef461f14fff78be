/*
 * On confirm, builds a leave request from seat 0's server seat and posts it, releases and clears
 * gameView, sends message 2 to the static handler and restarts the looping hall music. It requires
 * gameView to be non-null.
 */
package com.login;

import android.content.DialogInterface;

import com.util.Logger;
import com.almelor.net.CommandMessageBuilder;

final class TableBackToHallListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    TableBackToHallListener(PhoneMajiongActivity a) {
        this.activity = a;
    }

	public final void onClick(DialogInterface dialog, int which) {
		byte[] data = CommandMessageBuilder.buildLeaveRequest(activity.gameView.engine.deskInfo.seats[0].serverSeat);
		PhoneMajiongActivity.postBytes(activity, data);
		Logger.log("退出游戏到大厅2222!");
		activity.gameView.release();
		activity.gameView = null;
		PhoneMajiongActivity.handler.sendEmptyMessage(2);
		activity.soundPlayer.playMusic(R.raw.hall, true);
	}
}
