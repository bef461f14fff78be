/*
 * Pay button listener: once the room list is loaded, it shows a loading dialog and opens the pay
 * hall screen, passing the user name, the coin count as text and the grade.
 */
package com.login;

import android.content.Intent;
import android.view.View;

import com.evrevan.PayHallActivity;

final class PayClickListener implements View.OnClickListener
{
	final PhoneMajiongActivity activity;

	PayClickListener(PhoneMajiongActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Until listLoaded is set, the click does nothing.
		if (activity.listLoaded) //列表已经加载
		{
			PhoneMajiongActivity.showProgressDialog(activity, "正在加载中...");
			Intent intent = new Intent();
			intent.setClass(activity, PayHallActivity.class);
			// If the pay hall screen is already in the task, CLEAR_TOP closes the screens above it
			// instead of stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("uname", activity.username);
			intent.putExtra("playercoin", Long.toString(activity.player.coins));
			intent.putExtra("grade", activity.player.grade);
			activity.startActivity(intent);
		}
	}
}
