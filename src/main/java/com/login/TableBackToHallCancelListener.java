/*
 * Cancel button listener with an empty onClick, so choosing it leaves the game and activity
 * untouched.
 */
package com.login;

import android.content.DialogInterface;

final class TableBackToHallCancelListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    TableBackToHallCancelListener(PhoneMajiongActivity a) {
        this.activity = a;
    }

	public final void onClick(DialogInterface dialog, int which) {
	}
}
