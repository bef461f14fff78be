/*
 * Dialog button listener whose onClick is empty, so choosing that button changes no activity
 * state.
 */
package com.login;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    EmptyDialogListener(PhoneMajiongActivity a) {
        this.activity = a;
    }

	public final void onClick(DialogInterface dialog, int which) {
	}
}
