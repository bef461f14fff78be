/*
 * Logout button listener: if a player exists, it sends a leave request for that player's table and
 * records an analytics event, then pauses briefly and releases and closes the activity.
 */
package com.login;

import android.view.View;

import com.almelor.net.CommandMessageBuilder;
import com.umeng.analytics.MobclickAgent;

final class LogoutClickListener implements View.OnClickListener
{
	final PhoneMajiongActivity activity;
	
	LogoutClickListener(PhoneMajiongActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if (activity.player != null)
		{
			byte[] passData = CommandMessageBuilder.buildLeaveRequest(activity.player.tableId);
			PhoneMajiongActivity.postBytes(activity, passData);
			MobclickAgent.onEvent(activity, "loginout");
		}
		try
		{
			// Pauses 20 ms between posting the leave request and releasing the activity; an
			// interrupt only cuts the pause short.
			Thread.sleep(20);
		}
		catch (InterruptedException e)
		{ }
		PhoneMajiongActivity.releaseAndFinish(activity);
	}
	
}
