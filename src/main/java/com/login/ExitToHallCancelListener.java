/*
 * Cancel button listener with an empty onClick, so choosing it leaves the game untouched.
 */
package com.login;

import android.content.DialogInterface;

final class ExitToHallCancelListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    ExitToHallCancelListener(PhoneMajiongActivity a) {
        this.activity = a;
    }

	public final void onClick(DialogInterface dialog, int which) {
	}
}
