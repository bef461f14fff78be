/*
 * Handles a click once listLoaded is true. If awaitingRoomEntry is set, it shows a FuDaiDialog.
 * Otherwise it starts the sign-in award request and posts message 207 to the shared handler.
 */
package com.login;

import android.os.Message;
import android.view.View;

import com.util.Logger;

// 这个类是福袋点击监听
final class FudaiClickListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    FudaiClickListener(PhoneMajiongActivity a) {
        activity = a;
    }

	public final void onClick(View v){
		if (activity.listLoaded) {
			Logger.log("fudai-->点击了福袋");
			if (activity.awaitingRoomEntry) {
				FuDaiDialog dialog = new FuDaiDialog(activity, activity);
				dialog.show();
			} else {
				activity.startSignInAward();
				Message msg = new Message();
				msg.what = 207;
				PhoneMajiongActivity.handler.sendMessage(msg);
			}
		}
	}
}
