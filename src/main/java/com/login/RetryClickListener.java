package com.login;

import android.content.DialogInterface;

/**
 * Dialog button that sends the user to the wireless settings screen.
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	RetryClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.openWirelessSettings();
	}

}
