/*
 * Opens the login activity from the welcome activity, then finishes the welcome screen so it
 * leaves the back stack.
 */
package com.login;

import android.content.Intent;

final class OpenLoginTask implements Runnable
{
	final WelcomeActivity welcomeActivity;

	OpenLoginTask(WelcomeActivity welcome)
	{
		welcomeActivity = welcome;
	}

	@Override
	public final void run()
	{
		Intent intent = new Intent(welcomeActivity, LoginActivity.class);
		welcomeActivity.startActivity(intent);
		welcomeActivity.finish();
	}
}
