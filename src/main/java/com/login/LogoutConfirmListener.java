/*
 * Quits the whole app on confirm. If a player exists, it sends a leave request for the player's
 * table and logs the "loginout" analytics event. It finishes LoginActivity after setExitOnDestroy
 * when an instance exists, then releases and finishes this activity.
 */
package com.login;

import android.content.DialogInterface;

import com.util.Logger;
import com.almelor.net.CommandMessageBuilder;
import com.umeng.analytics.MobclickAgent;

// 这个类是退出确认对话框的点击监听
final class LogoutConfirmListener implements DialogInterface.OnClickListener{
    final PhoneMajiongActivity activity;

    LogoutConfirmListener(PhoneMajiongActivity a) {
        this.activity = a;
    }

	public final void onClick(DialogInterface dialog, int which) {
		if (activity.player!= null) {
			byte[] data = CommandMessageBuilder.buildLeaveRequest(activity.player.tableId);
			PhoneMajiongActivity.postBytes(activity, data);
		}
		MobclickAgent.onEvent(activity, "loginout");// 退出
		Logger.log("退出整个程序!");
		if (LoginActivity.instance != null) {
			PhoneMajiongActivity.setExitOnDestroy(activity);
			LoginActivity.instance.finish();
		}

		PhoneMajiongActivity.releaseAndFinish(activity);
		return;
	}
}
