/*
 * On confirm, sends a leave request for the player's table if a player exists and logs the
 * "loginout" event. If LoginActivity has an instance, it calls setExitOnDestroy and finishes it.
 * It then releases and finishes this activity.
 */
package com.login;

import android.content.DialogInterface;

import com.util.Logger;
import com.almelor.net.CommandMessageBuilder;
import com.umeng.analytics.MobclickAgent;

final class QuitConfirmListener implements DialogInterface.OnClickListener{
    final PhoneMajiongActivity activity;

    QuitConfirmListener(PhoneMajiongActivity a) {
        this.activity = a;
    }

	public final void onClick(DialogInterface dialog, int which) {
		if (activity.player!= null) {
			byte[] data = CommandMessageBuilder.buildLeaveRequest(activity.player.tableId);
			PhoneMajiongActivity.postBytes(activity, data);
		}
		MobclickAgent.onEvent(activity, "loginout");
		Logger.log("退出整个程序!");
		if (LoginActivity.instance != null) {
			PhoneMajiongActivity.setExitOnDestroy(activity);
			LoginActivity.instance.finish();
		}

		PhoneMajiongActivity.releaseAndFinish(activity);
		return;
	}
}
